package com.qihoo.gamecenter.sdk.common;

public class Constants {
	/** 未登录时的返回，%s为原因 */
	public static final String RESULT_NETWORKERROR = "{\"errno\":-1,\"errmsg\":\"%s\"}";
}
