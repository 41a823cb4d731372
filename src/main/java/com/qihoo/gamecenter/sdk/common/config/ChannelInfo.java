package com.qihoo.gamecenter.sdk.common.config;

import android.os.Build;

/**
 * 渠道与机型信息
 */
public class ChannelInfo {
	private static boolean sLoginCalled = false;

	/** 游戏是否已调用过登录接口 */
	public static boolean isLoginCalled() {
		return sLoginCalled;
	}

	public static void setLoginCalled(boolean called) {
		sLoginCalled = called;
	}

	/** 是否360奇酷手机(带系统帐号) */
	public static boolean isQiku() {
		return "qiku".equalsIgnoreCase(Build.BRAND) || "qiku".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** 查询支付宝代扣签约状态的地址 */
	public static String getSignStatusUrl() {
		return "https://pay.example/mpay/sign_status";
	}
}
