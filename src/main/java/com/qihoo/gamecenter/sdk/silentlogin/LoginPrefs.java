package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

/**
 * 静默登录保存的QT(上次登录的)、随机注册的帐号密码和已上传的qid
 */
public class LoginPrefs {
	private static final String KEY_ACCOUNT = "silent_account";
	private static final String KEY_PASSWORD = "silent_password";
	private static final String KEY_UPLOADED_QIDS = "silent_uploaded_qids";

	public static String getQt(Context context) {
		return PrefUtils.getString(context, SessionInfo.KEY_QT);
	}

	public static void clearQt(Context context) {
		PrefUtils.remove(context, SessionInfo.KEY_QT);
	}

	public static String getAccount(Context context) {
		return PrefUtils.getString(context, KEY_ACCOUNT);
	}

	public static String getPassword(Context context) {
		return PrefUtils.getString(context, KEY_PASSWORD);
	}

	public static void saveAccount(Context context, String account, String password) {
		PrefUtils.putString(context, KEY_ACCOUNT, account);
		PrefUtils.putString(context, KEY_PASSWORD, password);
	}

	public static void clearAccount(Context context) {
		PrefUtils.remove(context, KEY_ACCOUNT);
		PrefUtils.remove(context, KEY_PASSWORD);
	}

	public static boolean isQidUploaded(Context context, String qid) {
		return PrefUtils.getString(context, KEY_UPLOADED_QIDS).contains("," + qid + ",");
	}

	public static void markQidUploaded(Context context, String qid) {
		if (!isQidUploaded(context, qid)) {
			String qids = PrefUtils.getString(context, KEY_UPLOADED_QIDS);
			PrefUtils.putString(context, KEY_UPLOADED_QIDS, (qids.length() == 0 ? "," : qids) + qid + ",");
		}
	}
}
