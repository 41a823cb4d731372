package com.qihoo.gamecenter.sdk.login.plugin.callback;

import org.json.JSONObject;

/**
 * 登录最终结果的接收方
 */
public abstract class JsonResultCallback {

	public abstract void onResult(JSONObject json);

	/** 可以取消的接收方覆盖此方法，取消后不再收到结果 */
	public boolean isCancelled() {
		return false;
	}
}
