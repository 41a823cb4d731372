package com.qihoo.gamecenter.sdk.core.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 上传静默登录用户的qid
 */
public class LoginUploadTask extends BaseHttpTask {
	private static final String URL = "https://login.example/intf.php?method=SilentLogin.uploadQid";

	private final String qid;

	public LoginUploadTask(Context context, String qid) {
		super(context, null);
		this.qid = qid;
	}

	public void upload(NetworkResultCallback callback) {
		execute(callback);
	}

	@Override
	protected String doRequest(String... args) {
		List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("qid", qid));
		form.add(new BasicNameValuePair("appid", DisplayUtils.getAppId(taskContext)));
		form.add(new BasicNameValuePair("m2", DisplayUtils.getM2(taskContext)));
		return LoginTask.wrap(JsonUtils.parse(httpRequester.post(URL, form)));
	}
}
