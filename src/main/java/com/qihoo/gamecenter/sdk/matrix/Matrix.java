package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

/**
 * 360 SDK入口
 */
public class Matrix {

	public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
		EnvironmentChecker.setReady(true);
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		intent.putExtra("callback_id", CallbackRegistry.register(callback));
		context.startActivity(intent);
	}

	public static void destroy(Context context) {
		EnvironmentChecker.setReady(false);
	}
}
