/*
 * Helpers for login statistics. A few timing and type values are kept in preferences and cleared
 * when read, and API failures are reported to a remote endpoint. sendApiErrorStat reduces the
 * failed request URL to an API label through extractApiFromUrl. It then builds a report query from
 * SDK version, app key, hashed IMEI and time, and posts the response content from a background
 * thread. For the passport API, the method name is recovered by decrypting the parad query
 * parameter.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.KeyProvider;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.util.HashUtils;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpServerAgent;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class LoginStatUtils {
	/**
	 * Read-once: the stored cost is cleared to 0 right after reading, so a second call returns 0
	 * until saveLoginTimeCost runs again.
	 */
	public static long getLastLoginTimeCost(Context ctx) {
		long time = PrefUtils.getLong(ctx, "last_login_time_cost");
		PrefUtils.putLong(ctx, "last_login_time_cost", 0);//reset after read!
		return time;
	}

	/**
	 * Expects url to start with the passport prefix, which extractApiFromUrl checks first; the
	 * rest is the query string. Returns "" when there is no parad value, otherwise the method
	 * value from the decrypted query, itself "" if absent.
	 */
	private static String extractApiFromParad(String url) {
		String prefix = "https://passport.example/api.php?";
		String res = url.substring(prefix.length());
		if (!TextUtils.isEmpty(res)) {
			String parad = getQueryValue(res, "parad");
			if (!TextUtils.isEmpty(parad)) {
				byte[] binBuf = CipherUtils.decode(parad);
				byte[] key = KeyProvider.getKey();
				res = CipherUtils.decrypt(binBuf, key);
				res = getQueryValue(res, "method");
			} else res = "";
		}
		return res;
	}

	/**
	 * Returns the value of the first pair whose name equals key, or "" if none. Splitting on "="
	 * keeps only the text up to the next "=", so "k=a=b" yields "a", and an empty value such as
	 * "k=" is skipped.
	 */
	private static String getQueryValue(String queryString, String key) {
		String result = "";
		String[] querys = queryString.split("&");
		for (String aQuery : querys) {
			if (!TextUtils.isEmpty(aQuery)) {
				String[] nameValue = aQuery.split("=");
				if ((nameValue != null) && (nameValue.length >= 2)
						&& (nameValue[0].equals(key))) {
					result = nameValue[1];
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Turns a request URL into a short, URL-encoded API label.
	 */
	public static String extractApiFromUrl(String url,boolean zuhushou) {
		DebugLog.debug("Plugin.LoginStatUtils", "extractApiFromUrl Entry! url = ", url);
		String res = url;
		// An empty URL maps to a fixed label only in the helper-service case, and otherwise to "".
		if (TextUtils.isEmpty(res))
			res = zuhushou?"zhushouservicelogin":"";
		else {
			// If no method can be recovered, the full passport URL is kept unchanged.
			if (res.startsWith("https://passport.example/api.php?")) {
				String method = extractApiFromParad(res);
				if (!TextUtils.isEmpty(method)) {
					res = "http://login.example/intf.php?method=" + method;
					if ( zuhushou ) {
						res += "&type=" + "zhushouservicelogin";
					}
				}
			} else {
				// Other URLs lose their query, so "a/b?c=1" becomes "a/b"; because the test is
				// index > 0, a URL that begins with "?" stays as it is.
				int index = res.indexOf("?");
				if (index > 0)
					res = res.substring(0, index);
			}
		}
		DebugLog.debug("Plugin.LoginStatUtils", "extract res = ", res);
		try {
            // If encoding throws, the unencoded label is returned.
            res = URLEncoder.encode(res, "UTF-8");
		} catch (Exception ex) {
		}
		return res;
	}

	public static void saveLoginTimeCost(Context ctx, long cost) {
		DebugLog.debug("Plugin.LoginStatUtils", "saveLoginTimeCost4Stat cost = ", Long.valueOf(cost));
		PrefUtils.putLong(ctx, "last_login_time_cost", cost);
	}

	public static void saveRegisterTimeCost(Context ctx, long cost, String type) {
		DebugLog.debug("Plugin.LoginStatUtils", "saveRegisterTimeCost4Stat cost = ", Long.valueOf(cost), " type = ", type);
		PrefUtils.putLong(ctx, "last_reg_time_cost", cost);
		PrefUtils.putString(ctx, "last_reg_type", type);
	}

	/**
	 * Minimal NameValuePair used to pass the content field to HttpServerAgent.post.
	 */
	private static class QueryParam
			implements NameValuePair {
		private String name;
		private String value;

		QueryParam(String name, String v) {
			this.name = name;
			this.value = v;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public String getValue() {
			return this.value;
		}
	}

	public static void sendApiErrorStat(final Context context,
			final String errcode,
			final String url,
			final String content,final boolean zuhushou) {
		DebugLog.debug("Plugin.LoginStatUtils", "sendApiErrorStat entry! errcode = ", errcode, " url = ", url, " content = ", content);
		// Nothing is sent for an empty URL.
		if (!TextUtils.isEmpty(url)) {
			// The network post runs on a new thread so the caller is not blocked; its response is
			// only logged.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String sdkver = DispatcherLauncher.getSdkVersion();
					String appid = DisplayUtils.getAppKey(context);
					// The device id is sent as a digest of the IMEI, not as the raw value.
					String mid = HashUtils.digest(DispatcherLauncher.getImei(context));
					long current = System.currentTimeMillis();
					String api = extractApiFromUrl(url,zuhushou);

					String url_prefix = "http://report.example/gamecenter/failedreport";

					String sdkver_param = "sdkver=" + sdkver;
					String appid_param = "appid=" + appid;
					String errcode_param = "errcode=" + errcode;
					String api_param = "api=" + api;
					String mid_param = "mid=" + mid;
					String t_param = "t=" + String.valueOf(current);
					String reportUrl = url_prefix + "?" + sdkver_param + "&"
							+ appid_param + "&" + errcode_param + "&" + api_param + "&"
							+ mid_param + "&" + t_param;
					DebugLog.debug("Plugin.LoginStatUtils", "url = ", reportUrl);
					String sentContent = "";
					// A null content is sent as an empty field.
					if (content != null) {
						sentContent = content;
					}
					ArrayList params = new ArrayList();
					params.add(new LoginStatUtils.QueryParam("content", sentContent));
					String resp = HttpServerAgent.post(context, params, reportUrl);
					DebugLog.debug("Plugin.LoginStatUtils", "res = ", resp);
				}
			});
			thread.start();
		}
	}
	/**
	 * Read-once like getLastLoginTimeCost: resets to 0 after reading.
	 */
	public static long getLastRegTimeCost(Context context) {
		long result = PrefUtils.getLong(context, "last_reg_time_cost");
		PrefUtils.putLong(context, "last_reg_time_cost", 0);
		return result;
	}

	/**
	 * Read-once: clears the stored type to "" after reading.
	 */
	public static String getLastRegType(Context context) {
		String result = PrefUtils.getString(context, "last_reg_type");
		PrefUtils.putString(context, "last_reg_type", "");
		return result;
	}
}
