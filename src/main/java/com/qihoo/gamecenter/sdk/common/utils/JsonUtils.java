package com.qihoo.gamecenter.sdk.common.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 容错的JSON读取，输入为空或格式错误时返回null或默认值
 */
public class JsonUtils {

	public static JSONObject parse(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		try {
			return new JSONObject(data);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static String getString(JSONObject json, String key) {
		return json == null ? null : json.optString(key, null);
	}

	/** 缺少时为-1，不会当作成功 */
	public static int getInt(JSONObject json, String key) {
		return json == null ? -1 : json.optInt(key, -1);
	}
}
