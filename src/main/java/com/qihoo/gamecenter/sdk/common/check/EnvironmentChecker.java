package com.qihoo.gamecenter.sdk.common.check;

import android.content.Context;

/**
 * SDK是否已初始化(Matrix.init)
 */
public class EnvironmentChecker {
	private static boolean sReady = false;

	public static boolean isReady(Context context) {
		return sReady;
	}

	public static void setReady(boolean ready) {
		sReady = ready;
	}
}
