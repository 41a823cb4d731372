package com.qihoo.gamecenter.sdk.common.callback;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.JsonCallback;

import org.json.JSONObject;

/**
 * 以错误码、错误信息和应答内容回调的JSON应答
 */
public abstract class ResultCallback extends JsonCallback {

	public abstract void onResult(int errorCode, String errorMsg, JSONObject content);

	@Override
	public void onSuccess(String response, Context context) {
		handleResponse(response, context);
	}

	public void handleResponse(String result, Context context) {
		parseResponse(result);
		JSONObject json = getData();
		if (json == null) {
			onResult(-1, "网络错误", null);
		} else {
			onResult(0, "", json);
		}
	}
}
