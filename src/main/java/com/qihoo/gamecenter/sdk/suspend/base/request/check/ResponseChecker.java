package com.qihoo.gamecenter.sdk.suspend.base.request.check;

/**
 * 判断服务端应答是否可用
 */
public abstract class ResponseChecker {
	public abstract boolean check(String result, String message, int code);
}
