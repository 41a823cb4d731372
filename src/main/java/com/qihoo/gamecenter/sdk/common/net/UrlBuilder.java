package com.qihoo.gamecenter.sdk.common.net;

import com.qihoo.gamecenter.sdk.common.crypto.KeyProvider;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 帐号接口(passport)的请求地址：参数加密后放在parad里，from为请求来源
 */
public class UrlBuilder {
	private static final String PASSPORT_URL = "https://passport.example/api.php?";

	public static String build(Map<String, ?> params, String requestKey) {
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
			}
			byte[] parad = CipherUtils.encrypt(query.toString(), KeyProvider.getKey());
			if (parad == null) {
				return null;
			}
			return PASSPORT_URL + "parad=" + CipherUtils.encode(parad) + "&from="
					+ URLEncoder.encode(requestKey == null ? "" : requestKey, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
