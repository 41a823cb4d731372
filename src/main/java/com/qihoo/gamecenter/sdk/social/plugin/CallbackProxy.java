package com.qihoo.gamecenter.sdk.social.plugin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;

/**
 * 包装调用方的回调，结果原样转交
 */
public class CallbackProxy implements IDispatcherCallback {
	private final int functionCode;
	private final IDispatcherCallback original;

	public CallbackProxy(Object host, Intent param, int functionCode, IDispatcherCallback original) {
		this.functionCode = functionCode;
		this.original = original;
	}

	@Override
	public void onFinished(String data) {
		DebugLog.log("CallbackProxy", "fc = ", functionCode, " result = ", data);
		original.onFinished(data);
	}
}
