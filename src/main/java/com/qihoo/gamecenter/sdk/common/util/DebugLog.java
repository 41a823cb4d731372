package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.util.Log;

/**
 * SDK日志，参数依次拼接后输出到logcat
 */
public class DebugLog {

	public static void init(Context context, String productVersion) {
		Log.i("DebugLog", context.getPackageName() + " version " + productVersion);
	}

	public static void debug(String tag, Object... msg) {
		Log.d(tag, join(msg));
	}

	public static void log(String tag, Object... msg) {
		Log.i(tag, join(msg));
	}

	public static void warn(String tag, Object... msg) {
		Log.w(tag, join(msg));
	}

	public static void logValue(String tag, String label, Object value) {
		Log.i(tag, label + value);
	}

	public static void error(String tag, Object... msg) {
		Log.e(tag, join(msg));
	}

	public static void error(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	private static String join(Object... msg) {
		StringBuilder sb = new StringBuilder();
		if (msg != null) {
			for (Object o : msg) {
				sb.append(o);
			}
		}
		return sb.toString();
	}
}
