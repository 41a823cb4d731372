package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;
import com.qihoo.sdk.callback.SdkCallback;

import org.json.JSONObject;

/**
 * 登录界面发起的登录与授权请求
 */
public class LoginDispatcher {

	public static void loginBySdk(Context ctx, Intent intent, LoginParams params, NetworkResultCallback cb,
			boolean isConvertLoginQhGame) {
		com.qihoo.gamecenter.sdk.core.LoginDispatcher.dispatchLogin(ctx, intent, params, cb);
	}

	public static void authorize(Context ctx, Intent intent, LoginParams params, NetworkResultCallback cb,
			boolean isConvertLoginQhGame) {
		com.qihoo.gamecenter.sdk.core.LoginDispatcher.dispatchTokenLogin(ctx, intent, params, cb);
	}

	/** 通过手机助手的帐号服务登录，结果在主线程回调；没有服务时以-8失败 */
	public static void loginByService(final Context ctx, Intent intent, LoginParams params, SdkCallback svc,
			final NetworkResultCallback cb) {
		String result = "{\"errno\":-8,\"errmsg\":\"手机助手服务不可用\"}";
		if (svc != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("login_type", params.getLoginType());
				json.put("account", params.getAccount());
				json.put("qt", params.getQt());
				result = svc.login(json.toString());
			} catch (Exception e) {
				result = null;
			}
		}
		final String answer = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onResult(answer, ctx);
			}
		});
	}
}
