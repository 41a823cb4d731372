package com.alsatra.gusdk;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the carrier-billing SDK's application-time init.
 */
public class AlsaTraApplication {

	public static void initApp(Application application, String server, String md5) {
		Log.d("AlsaTra", "initApp " + server + " " + md5);
	}
}
