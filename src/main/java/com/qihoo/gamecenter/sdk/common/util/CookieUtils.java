package com.qihoo.gamecenter.sdk.common.util;

import java.util.Map;

public class CookieUtils {
	/** name=value对，以"; "分隔 */
	public static String buildCookieString(Map<String, String> cookies) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : cookies.entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
