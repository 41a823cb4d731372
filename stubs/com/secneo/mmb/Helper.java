package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for China Mobile MM billing's loader: the real one loads a native shell library.
 */
public class Helper {

	public static void install(Application application) {
		Log.d("MM", "install " + application.getPackageName());
	}
}
