package com.qihoo.gamecenter.sdk.core.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登录后授权：用当前用户的QT换取access_token
 */
public class SilentLoginTask extends BaseHttpTask {
	private static final String URL = "https://openapi.360.cn/oauth2/authorize.json?response_type=token&scope=basic";

	public SilentLoginTask(Context context, Intent intent, LoginParams params) {
		super(context, intent);
	}

	@Override
	protected String doRequest(String... args) {
		String response;
		try {
			response = httpRequester.get(URL + "&client_id=" + URLEncoder.encode(String.valueOf(DisplayUtils.getAppKey(taskContext)), "UTF-8")
					+ "&qt=" + URLEncoder.encode(String.valueOf(SessionInfo.getQt()), "UTF-8"));
		} catch (Exception e) {
			response = null;
		}
		JSONObject json = JsonUtils.parse(response);
		if (json != null && json.has("access_token")) {
			SessionInfo.saveAccessToken(json.optString("access_token"));
		}
		return LoginTask.wrap(json);
	}
}
