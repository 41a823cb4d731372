package com.qihoo.utils;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for the 360 AppStore library's holder of the application context: the running application's.
 */
public class ContextHolder {

	public static Context getContext() {
		return ActivityThread.currentApplication();
	}
}
