package com.qihoo.gamecenter.sdk.pay.store;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
	public static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
