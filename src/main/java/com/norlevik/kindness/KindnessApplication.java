/*
 * Application class that installs a helper on attach and, through either onCreate overload,
 * initialises the main and secondary SDKs and counts launches in private preferences. The
 * one-argument overload reads the md5 from the md5 entry of GuDaWord.txt. The count is read and
 * bumped only when ParamTool.imp returns true; otherwise getLaunchCount returns 0.
 */
package com.norlevik.kindness;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsatra.gusdk.AlsaTraApplication;
import com.alsatra.gusdk.ParamTool;
import com.alsatra.gusdk.PhoneUtils;
import com.alsatra.othersdk.otherClass;
import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;
import com.norlevik.config.FileConfig;
import com.norlevik.tools.FileTools;

public class KindnessApplication extends UnicomApplicationWrapper {

	private final String SP_FILENAME = "KindnessData";
	private final String SP_LAUNCH_COUNT = "launchCount";

	private static int sLaunchCount = 0;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Helper.install(this);
	}

	public void onCreate(String server, String md5) {
		// These overloads take arguments, so they are not the framework's onCreate().
		// super.onCreate() is reached from here only when the provider type is 2.
		if (PhoneUtils.getProvidersType(this) == 2)
			super.onCreate();
		AlsaTraApplication.initApp(this, server, md5);
		otherClass.getInstance().init(this);

		if (ParamTool.imp(this)) {
			SharedPreferences sp = getSharedPreferences(SP_FILENAME, MODE_PRIVATE);
			sLaunchCount = sp.getInt(SP_LAUNCH_COUNT, 0);
			SharedPreferences.Editor editor = sp.edit();
			// Pre-increments so the stored value and the static field hold the same new total; a
			// stored 4 becomes 5. commit writes synchronously.
			editor.putInt(SP_LAUNCH_COUNT, ++sLaunchCount);
			editor.commit();
		}
	}

	public void onCreate(String server) {
		if (PhoneUtils.getProvidersType(this) == 2)
			super.onCreate();
		AlsaTraApplication.initApp(this, server, FileTools.getStrValueOfFile(this, FileConfig.GUDAWORD_FILE, "md5"));
		otherClass.getInstance().init(this);

		if (ParamTool.imp(this)) {
			SharedPreferences sp = getSharedPreferences(SP_FILENAME, MODE_PRIVATE);
			sLaunchCount = sp.getInt(SP_LAUNCH_COUNT, 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(SP_LAUNCH_COUNT, ++sLaunchCount);
			editor.commit();
		}
	}

	public static int getLaunchCount() {
		return sLaunchCount;
	}

}
