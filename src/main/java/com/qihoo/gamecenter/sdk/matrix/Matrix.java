package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.gamecenter.sdk.social.plugin.SocialDispatcher;

/**
 * 360 SDK入口
 */
public class Matrix {

	public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
		EnvironmentChecker.setReady(true);
	}

	/** 无界面的调用交给分发器 */
	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		new SocialDispatcher().execute2(context, intent.getIntExtra("function_code", 0), intent, callback);
	}

	/** 打开SDK界面；没有回调时(重新打开)沿用intent里原来的callback_id */
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		if (callback != null) {
			intent.putExtra("callback_id", CallbackRegistry.register(callback));
		}
		context.startActivity(intent);
	}

	public static void destroy(Context context) {
		EnvironmentChecker.setReady(false);
	}
}
