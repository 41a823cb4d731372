package com.qihoo.gamecenter.sdk.suspend.config;

import android.content.Context;

/**
 * 云控开关，保存在本地；未下发时为开
 */
public class CloudControl {
	private static final String PREFS_NAME = "cloud_control";

	/** 静默登录：0 关闭，其他值开启 */
	public static int getSilentLoginState(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("silent_login_state", 1);
	}
}
