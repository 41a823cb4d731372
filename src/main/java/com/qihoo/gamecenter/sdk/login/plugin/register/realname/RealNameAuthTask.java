package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

import java.net.URLEncoder;

/**
 * 查询用户的实名(防沉迷)状态：0 无实名信息，1 未成年，2 已成年
 */
public class RealNameAuthTask extends BaseHttpTask {
	private static final String URL = "https://api.gameportal.example/9/realname/status?";

	private final String appId;
	private final String qid;

	public RealNameAuthTask(Context context, String appId, String qid) {
		super(context, null);
		this.appId = appId;
		this.qid = qid;
	}

	@Override
	protected String doRequest(String... params) {
		try {
			return httpRequester.get(URL + "appid=" + URLEncoder.encode(appId, "UTF-8") + "&qid="
					+ URLEncoder.encode(qid, "UTF-8") + "&access_token="
					+ URLEncoder.encode(String.valueOf(SessionInfo.getAccessToken()), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
