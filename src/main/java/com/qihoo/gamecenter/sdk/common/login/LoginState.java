package com.qihoo.gamecenter.sdk.common.login;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

/**
 * 当前登录状态的Cookie形式
 */
public class LoginState {

	/** QT拆成两个Cookie：[0]="Q=..."，[1]="T=..."；未登录时为空串 */
	public static String[] getQTCookies() {
		String[] cookies = { "", "" };
		String qt = SessionInfo.getQt();
		if (!TextUtils.isEmpty(qt)) {
			for (String part : qt.split(";")) {
				part = part.trim();
				if (part.startsWith("Q=")) {
					cookies[0] = part;
				} else if (part.startsWith("T=")) {
					cookies[1] = part;
				}
			}
		}
		return cookies;
	}
}
