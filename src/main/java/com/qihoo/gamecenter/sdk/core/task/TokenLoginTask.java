package com.qihoo.gamecenter.sdk.core.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

import java.util.HashMap;

/**
 * 用保存的QT登录
 */
public class TokenLoginTask extends LoginTask {
	private final String qt;

	public TokenLoginTask(Context context, Intent intent, LoginParams params, String qt) {
		super(context, intent, params);
		this.qt = qt;
	}

	@Override
	protected void putParams(HashMap<String, Object> p) {
		p.put("method", "CommonAccount.loginByQt");
		p.put("qt", qt);
	}
}
