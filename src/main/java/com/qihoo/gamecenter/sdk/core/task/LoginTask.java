package com.qihoo.gamecenter.sdk.core.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.net.UrlBuilder;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 帐号接口的登录请求；登录成功时记下当前用户。结果为{"error_code","error_msg","content":应答}，无应答时为null
 */
abstract class LoginTask extends BaseHttpTask {
	protected final LoginParams params;

	LoginTask(Context context, Intent intent, LoginParams params) {
		super(context, intent);
		this.params = params;
	}

	protected abstract void putParams(HashMap<String, Object> p);

	@Override
	protected String doRequest(String... args) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("fields", "qid,username,type");
		putParams(p);
		String url = UrlBuilder.build(p, DisplayUtils.getRequestKey(taskContext));
		String response = url == null ? null : httpRequester.get(url);
		JSONObject json = JsonUtils.parse(response);
		JSONObject user = JsonUtils.getJSONObject(json, "user");
		if (JsonUtils.getInt(json, "errno") == 0 && user != null) {
			SessionInfo.saveLogin(taskContext, user.optString("qid"),
					"Q=" + user.optString("q") + "; T=" + user.optString("t"), user.optString("type"));
		}
		return wrap(json);
	}

	static String wrap(JSONObject json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject result = new JSONObject();
			result.put("error_code", json.optInt("errno", json.optInt("error_code", -1)));
			result.put("error_msg", json.optString("errmsg", json.optString("error", "")));
			result.put("content", json);
			return result.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
