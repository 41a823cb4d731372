package com.qihoo.gamecenter.sdk.pay.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.task.JsonHttpTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * 查询当前用户的支付宝代扣签约状态；有sign_url表示尚未签约
 */
public class SignStatusTask extends JsonHttpTask {
	private Intent intent;

	public static class SignStatusResponse {
		private int errorCode;
		private String signUrl;

		public int getErrorCode() {
			return errorCode;
		}

		public String getSignUrl() {
			return signUrl;
		}

		@Override
		public String toString() {
			return "error_code=" + errorCode + ",sign_url=" + signUrl;
		}
	}

	public SignStatusTask(Activity activity, HttpTaskCallback<SignStatusResponse> callback) {
		super(activity, callback, false);
		this.intent = activity.getIntent();
	}

	@Override
	protected boolean isGetRequest() {
		return true;
	}

	@Override
	protected Map buildPostParams(Context context, String... params) {
		return null;
	}

	@Override
	protected String getBaseUrl() {
		return ChannelInfo.getSignStatusUrl();
	}

	/** params[0]为查询地址，带上用户和token */
	@Override
	protected String buildUrl(Context context, String... params) {
		String url = getParam(0, params);
		return Uri.parse(url == null ? getBaseUrl() : url).buildUpon()
				.appendQueryParameter("user_id", intent.getStringExtra("qihoo_user_id"))
				.appendQueryParameter("access_token", intent.getStringExtra("access_token")).build().toString();
	}

	@Override
	protected Object parseJson(JSONObject json) {
		SignStatusResponse response = new SignStatusResponse();
		response.errorCode = json.optInt("error_code", -1);
		response.signUrl = json.optString("sign_url");
		return response;
	}
}
