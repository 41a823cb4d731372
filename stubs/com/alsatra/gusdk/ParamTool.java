package com.alsatra.gusdk;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the carrier-billing SDK's parameter helpers.
 */
public class ParamTool {

	/** 8-digit gift code of this device */
	public static String numFormat(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return String.format("%08d", Math.abs(String.valueOf(androidId).hashCode()) % 100000000);
	}

	/** true in the app's main process */
	public static boolean imp(Context context) {
		return context.getPackageName().equals(Application.getProcessName());
	}
}
