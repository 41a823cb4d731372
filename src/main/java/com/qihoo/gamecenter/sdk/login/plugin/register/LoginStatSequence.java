/*
 * Tracks one login sequence at a time in static fields and reports each step as a tracking event.
 * Each event carries a shared guid, a running sequence id, the previous step's name and the time
 * since the sequence began. recordSequence is the single entry point: when all four fields hold
 * their reset values it starts a new sequence, otherwise it logs a step. An end step clears the
 * state, so the next call starts afresh; the state is shared by every caller in the process.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.login.plugin.callback.LoginService;

import java.util.HashMap;
import java.util.UUID;

public class LoginStatSequence {
    /**
     * The four fields count as idle only when all of them equal the values set by reset, which
     * isSequenceIdle checks.
     */
    private static String guid = null;
    private static long beginTime = -1;
    private static int sequenceId = -1;
    private static String sequenceName = null;

    private static void reset() {
        guid = null;
        beginTime = -1;
        sequenceId = -1;
        sequenceName = null;
    }

    /**
     * The id is bumped before use, so after a begin with id 1 the first step reports 2. The
     * interval is measured from beginTime, not from the previous step: a step at 7200 ms after a
     * begin at 1000 ms reports 6200.
     */
    private static void logSequenceStep(Context ctx,
                                        String currSequence,
                                        boolean isSequenceEnd,
                                        String errCodeMsg,
                                        boolean successEnd) {
        sequenceId++;
        // The previous name is captured before it is overwritten so it can be sent as
        // sequence_pre.
        String sequenceNamePre = sequenceName;
        sequenceName = currSequence;

        long timestamp = System.currentTimeMillis();
        long interval = timestamp - beginTime;

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("isBegin", "false");
        data.put("isEnd", "" + isSequenceEnd);
        data.put("isRegUser", "(请参考isBegin=true的数据)");
        data.put("guid", guid);
        data.put("timestamp", "" + timestamp);
        data.put("interval", "" + interval);
        data.put("sequenceId", "" + sequenceId);

        if (isSequenceEnd) {
            currSequence = currSequence + "(~End~)";
        }
        data.put("sequenceName", currSequence);
        data.put("sequence_pre", sequenceNamePre);
        if (TextUtils.isEmpty(errCodeMsg)) {
            errCodeMsg = "无";
        }
        data.put("err_codemsg", errCodeMsg);
        data.put("successEnd", "" + successEnd + "(isEnd=true才有意义)");
        data.put("trustAllCer", "" + LoginService.getTrustAllCer());
        EventTracker.onEvent(ctx, "360sdk_dj_logins_sequence_show", data);
        // An end step sends the show event plus one of the success or error events, and also a
        // slow-end event when the whole sequence took 5000 ms or more.
        if (isSequenceEnd) {
            if (successEnd) {
                EventTracker.onEvent(ctx, "360sdk_dj_logins_sequence_end_success", data);
            } else {
                EventTracker.onEvent(ctx, "360sdk_dj_logins_sequence_end_error", data);
            }
            if (interval >= 5000) {// 5秒
                EventTracker.onEvent(ctx, "360sdk_dj_logins_sequence_end_time_big", data);
            }
        }

        DebugLog.debug("LoginQDasDataUtils",
                "中间过渡" + "==" + "唯一编号Guid:" + guid
                        + ",时间戳：" + timestamp
                        + ",时间间隔：" + interval
                        + ",顺序id:" + sequenceId
                        + ",当前名字：" + currSequence
                        + ",上一层名字：" + sequenceNamePre
                        + ",错误信息：" + errCodeMsg
                        + ",是否结束：" + isSequenceEnd
                        + ",是否成功结束：" + successEnd
        );
    }

    /**
     * Worked example: calls named A, B and then C with isSequenceEnd true give ids 1, 2 and 3 and
     * names "A(~Begin~)", "B" and "C(~End~)". B's predecessor is "A(~Begin~)" and C's is "B". The
     * end call then resets, so a fourth call begins with a new guid.
     */
    public static void recordSequence(Context ctx,
                                      String currSequence,
                                      boolean isSequenceEnd,
                                      String errCodeMsg,
                                      boolean successEnd,
                                      boolean isRegUser) {
        if (isSequenceIdle()) {
            logSequenceBegin(ctx, currSequence, isSequenceEnd, errCodeMsg, successEnd, isRegUser);
        } else {
            logSequenceStep(ctx, currSequence, isSequenceEnd, errCodeMsg, successEnd);
        }
        // Reset runs after logging in both branches, so even a sequence that begins and ends in
        // one call leaves the state idle.
        if (isSequenceEnd) {
            reset();
        }
    }

    /**
     * The id starts at 1; sequenceName is cleared here and set at the end of logSequenceBegin.
     */
    private static void startSequence() {
        guid = UUID.randomUUID().toString();
        beginTime = System.currentTimeMillis();
        sequenceId = 1;
        sequenceName = null;
    }

    /**
     * Begin records always report interval 0 and a fixed placeholder for both the previous name
     * and the error message, ignoring errCodeMsg.
     */
    private static void logSequenceBegin(Context ctx,
                                         String currSequence,
                                         boolean isSequenceEnd,
                                         String errCodeMsg,
                                         boolean successEnd,
                                         boolean isRegUser) {
        startSequence();
        String sequenceNamePre = "无";
        currSequence += "(~Begin~)";

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("isBegin", "true");
        data.put("isEnd", "" + isSequenceEnd);
        // When the first call is also an end, the begin record is tagged as a duplicate and the
        // begin event is not sent; no end events are sent for it either.
        if (isSequenceEnd) {
            currSequence += "(重复数据，结束信息再次被打印，请忽略此信息)";
        }
        data.put("isRegUser", "" + isRegUser);
        data.put("guid", guid);
        data.put("timestamp", "" + beginTime);
        data.put("interval", "0");
        data.put("sequenceId", "" + sequenceId);
        data.put("sequenceName", currSequence);
        data.put("sequence_pre", sequenceNamePre);
        data.put("err_codemsg", "无");
        data.put("successEnd", "" + successEnd + "(此字段请忽略)");
        data.put("trustAllCer", "" + LoginService.getTrustAllCer());
        EventTracker.onEvent(ctx, "360sdk_dj_logins_sequence_show", data);
        if (!isSequenceEnd) {
            EventTracker.onEvent(ctx, "360sdk_dj_logins_sequence_begin", data);
        }

        DebugLog.debug("LoginQDasDataUtils",
                "开始" + "==" + "编号Guid:" + guid
                        + ",时间戳：" + beginTime
                        + ",顺序id:" + sequenceId
                        + ",当前名字：" + currSequence
                        + ",上一层名字：" + sequenceName
                        + ",是否结束：" + isSequenceEnd
                        + ",是否成功结束：" + successEnd
                        + ",是否是注册：" + isRegUser
        );

        // Storing the suffixed name makes the next step report "(~Begin~)" in its sequence_pre.
        sequenceName = currSequence;
    }

    private static boolean isSequenceIdle() {
        if ((guid == null) && (beginTime == -1) &&
                (sequenceId == -1) && (sequenceName == null)) {
            return true;
        }
        return false;
    }
}
