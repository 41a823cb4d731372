package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK打点统计，交给360统计SDK
 */
public class EventTracker {

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> data) {
		QHStatDo.event(eventId, data);
	}

	/** 带统计id的事件：有id时放在数据里 */
	public static void onEvent(String eventId, String statId, Context context) {
		Map<String, String> data = null;
		if (!TextUtils.isEmpty(statId)) {
			data = new HashMap<String, String>();
			data.put("stat_id", statId);
		}
		onEvent(context, eventId, data);
	}

	/** 失败事件，带错误码和错误信息 */
	public static void onEvent(Context context, String eventId, int errno, String errmsg) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("errno", String.valueOf(errno));
		data.put("errmsg", errmsg);
		onEvent(context, eventId, data);
	}
}
