package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单时附带的设备信息，供支付风控使用
 */
public class PayRiskInfo {
	/** 快捷支付的设备信息 */
	public static String getQuickInfo(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("model", Build.MODEL);
			json.put("os_version", Build.VERSION.RELEASE);
			json.put("package", context.getPackageName());
		} catch (JSONException e) {
			return "";
		}
		return json.toString();
	}

	/** 风控参数：设备标识 */
	public static String getRiskControl(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		JSONObject json = new JSONObject();
		try {
			json.put("android_id", androidId == null ? "" : androidId);
			json.put("brand", Build.BRAND);
		} catch (JSONException e) {
			return "";
		}
		return json.toString();
	}
}
