package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;

import org.json.JSONObject;

/**
 * 接收JSON应答的回调
 */
public abstract class JsonCallback implements NetworkResultCallback {
	private JSONObject data;

	@Override
	public void onResult(String result, Context context) {
		onSuccess(result, context);
	}

	public void onStart() {
	}

	public void onSuccess(String response, Context context) {
		parseResponse(response);
	}

	protected void onError(JSONObject response, Context context) {
	}

	public void parseResponse(String response) {
		data = JsonUtils.parse(response);
	}

	public JSONObject getData() {
		return data;
	}
}
