package com.qihoo.utils;

import android.util.Log;

/**
 * Stand-in for the 360 AppStore library's logger, on Android's log.
 */
public class LogUtils {

	public static void assertTrue(boolean condition) {
		if (!condition) {
			Log.e("LogUtils", "assertion failed", new Throwable());
		}
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
