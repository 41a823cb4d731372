/*
 * Decides at login and at payment whether the user must go through real-name verification, and
 * when so opens the verification screen through DispatcherLauncher. At login, startRealNameCheck
 * reads the login code from LoginSettings. A nonzero code sends a RealNameAuthTask whose JSON
 * reply gives a status; the status is stored through RealNameStore, and status 0 leads to
 * submitRealNameAuth. A zero code only queries and stores the status. At payment,
 * needsRealNameCheck and launchRealNameIfNeeded read the pay code and the stored pay-verified flag
 * instead. All paths read the app id, qid and qt from SessionInfo, and the login and
 * needsRealNameCheck paths stop unless isRealNameConfigured finds all three non-empty.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginSettings;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameAuthTask;
import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealNameUtils
{
    /**
     * Builds the payment-flow intent used by launchRealNameAuth. It differs from
     * buildRealNameIntentAlt only in style 1 instead of 0, and in comparing orientation with the
     * raw value 2, which equals Configuration.ORIENTATION_LANDSCAPE. The given code is stored
     * under smrzCode_.
     */
    private static Intent buildRealNameIntent(Context context, String qihooUserId, int anInt)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", context.getResources().getConfiguration().orientation == 2);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putString("ui_background_pictrue", "");
        bundle.putInt("function_code", 260);
        bundle.putInt("smrzCode_", anInt);
        bundle.putInt("smrzCode_style", 1);
        Intent intent = new Intent();
        intent.putExtra("is_in_sdk_call", true);
        // putExtras copies the bundle's entries onto the intent beside is_in_sdk_call, so the
        // receiver reads them all as flat extras rather than as one nested bundle.
        intent.putExtras(bundle);
        return intent;
    }

    /**
     *  登录时进行是否需要实名认证校验
     */
    public static void startRealNameCheck(final Activity context) {
        // A null activity ends the check silently; no request is sent and no screen opens.
        if (context == null) return;
        // 这里需要判断是否配置了实名制
        int configuredSmzCode = LoginSettings.getLoginSmzCode(context, 0);

        // Without qt, app id and qid nothing runs, not even the status query. With them, code 0
        // still refreshes the stored status through queryRealNameStatus, while any nonzero code,
        // e.g. 2, goes to runRealNameVerification.
        if (isRealNameConfigured()) {
            // 需要实名制
            if (configuredSmzCode != 0) {
                // 判断是否需要验证
                runRealNameVerification(context, configuredSmzCode);
            } else {
                // 不需要登录时验证实名制，从接口获取数据做存储
                queryRealNameStatus(context);
            }
        }
    }

    /**
     * Asks the server for the user's real-name status for the session app id and qid, then decides
     * in the callback from that status and the configured code whether to open the verification
     * screen. Exceptions thrown while starting the task are printed and swallowed, so login
     * carries on without verification.
     */
    private static void runRealNameVerification(final Activity activity, final int configuredSmzCode) {
        DebugLog.log("RealNameRegisterUtils", "开始登录实名验证======");
        if (activity == null) return;
        RealNameAuthTask udb = new RealNameAuthTask(activity, SessionInfo.getAppId(), SessionInfo.getQid());
        try {
            udb.execute(new NetworkResultCallback() {
                @Override
                public void onResult(String data, Context context) {
                    DebugLog.log("RealNameRegisterUtils", "是否登录实名验证data数据：" + data);
                    // The AtomicBoolean serves as a mutable holder inside the anonymous callback.
                    // It starts false, so empty data, a nonzero error_code, a JSON error or an
                    // empty ret array all end without a verification screen.
                    final AtomicBoolean isNeedRealName = new AtomicBoolean(false);
                    DebugLog.log("RealNameRegisterUtils", "是否登录实名验证isNeedRealName start==：" + isNeedRealName.get());
                    if (!TextUtils.isEmpty(data)) { //服务端网络正常
                        try {
                            JSONObject json = new JSONObject(data);
                            // optInt returns 0 when error_code is missing, so a reply without that
                            // key takes the success branch.
                            int errorCode = json.optInt("error_code");
                            if (errorCode == 0) { // 等于0 判断成功
                                // A missing content or ret key makes getJSONObject or getJSONArray
                                // throw JSONException, which the catch below logs; the flag then
                                // stays false.
                                JSONObject result = json.getJSONObject("content");
                                if (result != null) {
                                    //返回用户信息，以便下一步根据不同状态进行处理
                                    //无此用户数据：status：0
                                    //未成年：status：1
                                    //已成年：status：2
                                    JSONArray array = result.getJSONArray("ret");
                                    if (array != null && array.length() > 0) {
                                        JSONObject item = array.getJSONObject(0);
                                        // Only the first element of ret is read. optInt gives 0
                                        // for a missing status, the same as the no-data case, so
                                        // such a reply asks for verification.
                                        int status = item.optInt("status");
                                        // 存储登录验证结果
                                        RealNameStore.saveFcmKey(context, status, SessionInfo.getQid());
                                        // Only status 0 sets the flag. Statuses 1, 2 and any other
                                        // value only log.
                                        switch (status) {
                                            case 0:
                                                isNeedRealName.set(true);
                                                DebugLog.log("RealNameRegisterUtils", "无此用户数据");
                                                // 需要跳转实名认证
                                                break;
                                            case 1:
                                                DebugLog.log("RealNameRegisterUtils", "未成年");
                                                break;
                                            case 2:
                                                DebugLog.log("RealNameRegisterUtils", "已成年");
                                                // 无需认证
                                                break;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DebugLog.log("RealNameRegisterUtils", "异常==" + e.toString());
                        }
                    }
                    DebugLog.log("RealNameRegisterUtils", "是否登录实名验证isNeedRealName：end==" + isNeedRealName.get());
                    // With the flag set, code 1 opens the screen only when RealNameStore has no
                    // verified mark for this qid, and codes 2 and 3 always open it. Any other
                    // code, including 0, which startRealNameCheck never passes here, does nothing.
                    if (isNeedRealName.get()) {
                        if (configuredSmzCode == 0) {
                            DebugLog.log("RealNameRegisterUtils", "不认证==");
                            return;
                        } else if (configuredSmzCode == 1) {
                            DebugLog.log("RealNameRegisterUtils", "首次认证==");
                            DebugLog.log("RealNameRegisterUtils", "取本地存储的登录tag== ：" + RealNameStore.getRealnameRzShow(activity));
                            if (!RealNameStore.isRealnameVerified(activity, SessionInfo.getQid())) {
                                submitRealNameAuth(activity, SessionInfo.getQid(), configuredSmzCode);
                                return;
                            }
                        } else if (configuredSmzCode == 2 ||
                                configuredSmzCode == 3) {
                            DebugLog.log("RealNameRegisterUtils", "每次登录认证和不可直接跳过");
                            submitRealNameAuth(activity, SessionInfo.getQid(), configuredSmzCode);
                            return;
                        }
                    } else {
                        DebugLog.log("RealNameRegisterUtils", "不需要实名验证== end");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login-flow launch. It reports the invoke event with status 2, opens the style 0 intent, and
     * on finish stores true for the qid with saveRealnameRzShow and reports the login close event.
     * The mark is saved on every finish, whatever the returned data says.
     */
    protected static void submitRealNameAuth(final Activity context, final String qihooUserId, final int anInt) {
        RegisterUtils.reportSmzInvoke(context, 2, anInt+"");
        Intent intent = buildRealNameIntentAlt(context, qihooUserId, anInt);
        DispatcherLauncher.launch(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                // 实名认证结束
                // 保存实名认证结果
                RealNameStore.saveRealnameRzShow(context, true, qihooUserId);
                RegisterUtils.reportSmzClose(context, 0);
                DebugLog.log("RealNameRegisterUtils", "存储展示，结果如下：" + RealNameStore.getRealnameRzShow(context));
                DebugLog.log("RealNameRegisterUtils", "实名认证结果：" + data);
            }
        });
    }

    /**
     * Sends the same request and parses the reply the same way as runRealNameVerification, but
     * only stores the returned status and never opens a screen. Parse and start failures are
     * printed and dropped.
     */
    private static void queryRealNameStatus(final Context context) {
        if (context == null) return;
        RealNameAuthTask udb = new RealNameAuthTask(context, SessionInfo.getAppId(), SessionInfo.getQid());
        try {
            udb.execute(new NetworkResultCallback() {
                @Override
                public void onResult(String data, Context context) {
                    if (!TextUtils.isEmpty(data)) { //服务端网络正常
                        try {
                            JSONObject json = new JSONObject(data);
                            int errorCode = json.optInt("error_code");
                            if (errorCode == 0) { // 等于0 判断成功
                                JSONObject result = json.getJSONObject("content");
                                if (result != null) {
                                    //无此用户数据：status：0
                                    //未成年：status：1
                                    //已成年：status：2
                                    JSONArray array = result.getJSONArray("ret");
                                    if (array != null && array.length() > 0) {
                                        JSONObject item = array.getJSONObject(0);
                                        int status = item.optInt("status");
                                        // 存储登录验证结果
                                        RealNameStore.saveFcmKey(context, status, SessionInfo.getQid());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payment-flow launch. It reports invoke status 3 and opens the style 1 intent. When the
     * screen finishes, it stores the pay flag for the qid, reports the pay close event, and then
     * forwards the result data to the caller's callback if one was given.
     */
    protected static void launchRealNameAuth(final String qihooUserId, final Activity context, int anInt, final IDispatcherCallback callback) {
        RegisterUtils.reportSmzInvoke(context, 3, anInt+"");
        Intent intent = buildRealNameIntent(context, qihooUserId, anInt);
        DispatcherLauncher.launch(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                RealNameStore.savePayRealnameRzShow(context, true, qihooUserId);
                RegisterUtils.reportSmzClose(context, 1);
                if (callback != null) callback.onFinished(data);
            }
        });
    }

    /**
     * Only checks that qt, app id and qid are non-empty in SessionInfo; it reads no configuration.
     * Example: a session with an empty qt returns false, so startRealNameCheck does nothing.
     */
    protected static boolean isRealNameConfigured() {
        String qt = SessionInfo.getQt();
        String appId = SessionInfo.getAppId();
        String qid = SessionInfo.getQid();
        if (TextUtils.isEmpty(qt) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(qid)) {
            return false; // 参数不完整就不继续实名制
        }
        return true;
    }

    /**
     * Returns true when it started the payment verification screen. Code 1 launches only if the
     * pay-verified flag for the session qid is not set, codes 2 and 3 launch every time, and 0 or
     * any other value returns false. Before a launch the given activity is finished, and that same
     * activity is then passed to launchRealNameAuth. Unlike needsRealNameCheck, this method does
     * not consult isRealNameConfigured.
     */
    public static boolean launchRealNameIfNeeded(Activity context, IDispatcherCallback callback) {
        boolean launched = false;
        // 获取支付时实名认证状态
        int configuredSmzCode = LoginSettings.getPaySmzCode(context, 0); // 支付实名认证
        if (configuredSmzCode != 0) {
            if (configuredSmzCode == 1) {
                if (!RealNameStore.isPayRealnameVerified(context, SessionInfo.getQid())) {
                    if (context != null && context instanceof Activity)
                        ((Activity) context).finish();
                    launchRealNameAuth(SessionInfo.getQid(), context, configuredSmzCode, callback);
                    launched = true;
                }
            } else if (configuredSmzCode == 2 || configuredSmzCode == 3) {
                DebugLog.log("RealNameRegisterUtils", "每次登录认证和不可直接跳过");
                if (context != null && context instanceof Activity)
                    ((Activity) context).finish();
                launchRealNameAuth(SessionInfo.getQid(), context, configuredSmzCode, callback);
                launched = true;
            }
        }
        return launched;
    }

    /**
     * Returns true only when needsRealNameCheck finds that the pay configuration demands
     * verification and RealNameStore.isAntiAddictionPassed also returns true for the qid; if
     * either is false, the result is false.
     */
    public static boolean isRealNameRequired(final Context context, String qid) {
        if (needsRealNameCheck(context, qid)) {
            if (RealNameStore.isAntiAddictionPassed(context, qid)) {
                DebugLog.log("mytest", "需要实名制验====");
                return true;
            }
        }
        return false;
    }

    /**
     * Login-flow intent, used by submitRealNameAuth. It uses style 0, while the payment variant
     * buildRealNameIntent uses style 1.
     */
    private static Intent buildRealNameIntentAlt(Activity context, String qihooUserId, int anInt) {
        Bundle bundle = new Bundle();
        // 当前应用方向
        bundle.putBoolean("screen_orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putString("ui_background_pictrue", "");
        bundle.putInt("function_code", 260);
        // 实名制认证码
        bundle.putInt("smrzCode_", anInt);
        // 实名制认证弹窗样式
        bundle.putInt("smrzCode_style", 0);
        Intent intent = new Intent();
        // 表示调用来源是SDK
        intent.putExtra("is_in_sdk_call", true);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 需要实名制验证
     */
    private static boolean needsRealNameCheck(Context context, String qid) {
        // Repeats launchRealNameIfNeeded's decision without launching anything, but also requires
        // isRealNameConfigured and checks the given qid rather than the session one. Example: pay
        // code 1 with the pay flag already stored for the qid gives false, code 3 gives true, and
        // a null context or code 0 gives false.
        if (context != null) {
            if (isRealNameConfigured()) {
                // 需要实名制
                int configuredSmzCode = LoginSettings.getPaySmzCode(context, 0);
                if (configuredSmzCode != 0) {
                    if (configuredSmzCode == 1) {
                        return !RealNameStore.isPayRealnameVerified(context, qid);
                    } else if (configuredSmzCode == 2 ||
                            configuredSmzCode == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
