package com.qihoo.gamecenter.sdk.core.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

import java.util.HashMap;

/**
 * 帐号密码登录
 */
public class AccountLoginTask extends LoginTask {

	public AccountLoginTask(Context context, Intent intent, LoginParams params) {
		super(context, intent, params);
	}

	@Override
	protected void putParams(HashMap<String, Object> p) {
		p.put("method", "CommonAccount.login");
		p.put("account", params.getAccount());
		p.put("password", params.getPassword());
		p.put("flag", LoginParams.getFlag());
	}
}
