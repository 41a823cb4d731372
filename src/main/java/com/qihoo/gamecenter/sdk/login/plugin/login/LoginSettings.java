package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;

/**
 * 登录配置：登录时和支付时的实名认证方式
 * (0 不认证，1 首次认证，2 每次认证，3 每次认证且不可跳过)
 */
public class LoginSettings {
	private static final String PREFS_NAME = "login_settings";

	public static int getLoginSmzCode(Context context, int def) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("login_smz_code", def);
	}

	public static int getPaySmzCode(Context context, int def) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("pay_smz_code", def);
	}
}
