package com.qihoo.gamecenter.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.PluginTask;

/**
 * Stand-in base for the 360 SDK modules SocialDispatcher routes to that this build does not have: a task answers its
 * callback with an error JSON; a screen answers the callback registered under callback_id so and closes its host.
 */
public class SdkModuleStandIn implements PluginTask.Executable, PluginTask.Launcher {

	private String unavailable(Intent intent) {
		return "{\"errno\":-1,\"errmsg\":\"" + getClass().getSimpleName() + " 不可用\",\"function_code\":"
				+ (intent == null ? 0 : intent.getIntExtra("function_code", 0)) + "}";
	}

	@Override
	public void execute(Context context, Intent intent, IDispatcherCallback callback) {
		callback.onFinished(unavailable(intent));
	}

	@Override
	public void run(ActivityContainer container, Intent intent) {
		IDispatcherCallback callback = CallbackRegistry.get(intent.getLongExtra("callback_id", 0));
		if (callback != null) {
			callback.onFinished(unavailable(intent));
		}
		((Activity) container).finish();
	}
}
