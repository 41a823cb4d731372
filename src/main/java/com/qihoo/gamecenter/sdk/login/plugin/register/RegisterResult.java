package com.qihoo.gamecenter.sdk.login.plugin.register;

import org.json.JSONObject;

/**
 * 注册请求的结果；没有应答时errno为-1
 */
public class RegisterResult {
	public int errno = -1;
	public JSONObject json;
	public String content;
	public String response;

	public String getErrorMessage() {
		return RegisterUtils.getRegErrorMessage(errno, json == null ? null : json.optString("errmsg"));
	}
}
