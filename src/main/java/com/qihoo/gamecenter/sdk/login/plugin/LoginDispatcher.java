package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.core.ResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.launch.LoginLauncher260;
import com.qihoo.gamecenter.sdk.login.plugin.register.RealNameUtils;
import com.qihoo.gamecenter.sdk.silentlogin.SilentLoginUtils;
import com.qihoo.gamecenter.sdk.suspend.config.CloudControl;

import org.json.JSONObject;

/**
 * 登录插件的分发(0x100)：257无界面登录，260实名认证界面，263网页(如微信wap支付)
 */
public class LoginDispatcher implements IDispatcher {

	private static String error(int errno, String errmsg) {
		return "{\"errno\":" + errno + ",\"errmsg\":" + JSONObject.quote(errmsg) + "}";
	}

	/** 257：静默登录(QT、帐号密码或新注册)，成功时回调{"errno":0,"data":授权结果}，随后检查实名认证 */
	@Override
	public void execute2(final Context context, int functionCode, Intent param, final IDispatcherCallback callback) {
		DebugLog.log("LoginDispatcher", "execute2 ", functionCode);
		if (functionCode != 257) {
			callback.onFinished(error(-1, "不支持的功能" + functionCode));
			return;
		}
		ChannelInfo.setLoginCalled(true);
		if (!SilentLoginUtils.isNetworkConnected(context)) {
			callback.onFinished(error(-1, "网络未连接"));
			return;
		}
		if (CloudControl.getSilentLoginState(context) == 0) {
			callback.onFinished(error(-1, "静默登录已关闭"));
			return;
		}
		boolean landscape = param == null || param.getBooleanExtra("screen_orientation", true);
		SilentLoginUtils.silentLogin(context, landscape, new ResultCallback() {
			@Override
			public void onResult(String result) {
				JSONObject auth = JsonUtils.parse(result);
				if (auth != null && auth.has("access_token")) {
					callback.onFinished("{\"errno\":0,\"data\":" + result + "}");
					if (context instanceof Activity) {
						RealNameUtils.startRealNameCheck((Activity) context);
					}
				} else {
					callback.onFinished(error(auth == null ? -1 : auth.optInt("error_code", -1),
							auth == null ? "授权失败" : auth.optString("error")));
				}
			}
		});
	}

	@Override
	public void startOutSDK(ActivityContainer container, int functionCode, final Intent param) {
		final Activity activity = (Activity) container;
		if (functionCode == 260) {
			new LoginLauncher260().run(container, param);
		} else if (functionCode == 263) {
			WebView web = new WebView(activity);
			web.getSettings().setJavaScriptEnabled(true);
			web.setWebViewClient(new WebViewClient());
			activity.setTitle(param.getStringExtra("WEBVIEW_LAYER_EXTRA_TITLE"));
			activity.setContentView(web);
			web.loadUrl(param.getStringExtra("WEBVIEW_LAYER_EXTRA_URL"));
		} else {
			execute2(activity, functionCode, param, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					IDispatcherCallback callback = CallbackRegistry.get(param.getLongExtra("callback_id", 0));
					if (callback != null) {
						callback.onFinished(data);
					}
					activity.finish();
				}
			});
		}
	}
}
