/*
 * Resolves the app key, inner SDK version, channel and IMEI, each by the same three-step fallback:
 * the intent extra, then a lookup through DisplayUtils or DispatcherLauncher, then the literal
 * "default". None of the getters returns null or an empty string, and a null intent simply skips
 * the first step.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;

public class IntentExtras {

	public static String getAppKey(Context context, Intent intent) {
		String appKey = null;
		if (intent != null) {
			appKey = intent.getStringExtra("app_key");
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = DisplayUtils.getAppKey(context);
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = "default";
		}
		return appKey;
	}

	public static String getInsdkVersion(Intent intent) {
		String verCode = null;
		if (intent != null) {
			verCode = intent.getStringExtra("insdk_version");
		}
		if (TextUtils.isEmpty(verCode)) {
			verCode = DispatcherLauncher.getInsdkVersion();
		}
		if (TextUtils.isEmpty(verCode)) {
			verCode = "default";
		}
		return verCode;
	}

	public static String getAppChannel(Context ctx, Intent intent) {
		String channel = null;
		if (intent != null) {
			channel = intent.getStringExtra("app_channel");
		}
		if (TextUtils.isEmpty(channel)) {
			channel = DisplayUtils.getChannel(ctx);
		}
		if (TextUtils.isEmpty(channel)) {
			channel = "default";
		}
		return channel;
	}

	public static String getAppImei(Context ctx, Intent intent) {
		String imei = null;
		if (intent != null) {
			imei = intent.getStringExtra("app_imei");
		}
		// The IMEI lookup is skipped for a null context, so a null context with no extra yields
		// "default".
		if ((TextUtils.isEmpty(imei)) && (ctx != null)) {
			imei = DispatcherLauncher.getImei(ctx);
		}
		if (TextUtils.isEmpty(imei)) {
			imei = "default";
		}
		return imei;
	}
}
