package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登录插件的阻塞HTTP请求；失败时返回null
 */
public class HttpServerAgent {

	public static String request(Context context, String url) {
		return HttpRequester.getInstance(context).get(url);
	}

	/** 应答由调用方用desKey解密 */
	public static String request(Context context, String url, String desKey) {
		return request(context, url);
	}

	public static String post(Context context, List<? extends NameValuePair> params, String url) {
		return HttpRequester.getInstance(context).post(url, params);
	}
}
