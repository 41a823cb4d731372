package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;

/**
 * 当前登录用户：qid、QT、access_token、帐号类型；qid和QT也存到本地
 */
public class SessionInfo {
	public static final String KEY_QID = "session_qid";
	public static final String KEY_QT = "session_qt";

	private static String sQid;
	private static String sQt;
	private static String sAccessToken;
	private static String sAccountType;
	private static String sAppId;

	public static synchronized void saveQid(Context context, String qid) {
		sQid = qid;
		PrefUtils.putString(context, KEY_QID, qid);
	}

	/** 登录成功：用户、QT和帐号类型 */
	public static synchronized void saveLogin(Context context, String qid, String qt, String accountType) {
		saveQid(context, qid);
		sQt = qt;
		sAccountType = accountType;
		sAppId = DisplayUtils.getAppId(context);
		sAccessToken = null;
		PrefUtils.putString(context, KEY_QT, qt);
	}

	public static synchronized void saveAccessToken(String accessToken) {
		sAccessToken = accessToken;
	}

	public static synchronized String getQid() {
		return sQid;
	}

	public static synchronized String getQt() {
		return sQt;
	}

	public static synchronized String getAccessToken() {
		return sAccessToken;
	}

	public static synchronized String getAccountType() {
		return sAccountType;
	}

	public static synchronized String getAppId() {
		return sAppId;
	}

	/** 有用户、QT和access_token */
	public static synchronized boolean isLoggedIn() {
		return !TextUtils.isEmpty(sQid) && !TextUtils.isEmpty(sQt) && !TextUtils.isEmpty(sAccessToken);
	}

	/** 当前用户的qid */
	public static String getUserInfo() {
		return getQid();
	}
}
