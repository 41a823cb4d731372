package com.qihoo.gamecenter.sdk.core.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;
import com.qihoo.gamecenter.sdk.core.TaskHandler;
import com.qihoo.gamecenter.sdk.core.TaskInfo;
import com.qihoo.gamecenter.sdk.login.plugin.register.RegisterResult;
import com.qihoo.gamecenter.sdk.login.plugin.register.RegisterUtils;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 随机快速注册：生成帐号和密码并注册，成功时TaskInfo的data为帐号、detail为密码
 */
public class RandomRegisterTask extends BaseHttpTask {
	private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

	private final SecureRandom random = new SecureRandom();
	private String account;
	private String password;

	public RandomRegisterTask(Context context, Intent intent) {
		super(context, intent);
	}

	public void register(final TaskHandler handler) {
		execute(new NetworkResultCallback() {
			@Override
			public void onResult(String result, Context context) {
				JSONObject json = JsonUtils.parse(result);
				TaskInfo info = null;
				if (json != null) {
					info = new TaskInfo();
					info.errorCode = JsonUtils.getInt(json, "errno");
					info.message = JsonUtils.getString(json, "errmsg");
					if (info.errorCode == 0) {
						info.data = account;
						info.detail = password;
					}
				}
				handler.handle(info, context);
			}
		});
	}

	@Override
	protected String doRequest(String... args) {
		account = "gm" + randomString("0123456789", 9);
		password = randomString(CHARS, 8);
		RegisterResult result = RegisterUtils.doNameRegister(taskContext, account, password, "", "");
		return result == null ? null : result.response;
	}

	private String randomString(String chars, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
