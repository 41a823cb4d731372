package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.register.DispatcherLauncher;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 应用与设备信息：AndroidManifest里的360 SDK配置(QHOPENSDK_*)、设备标识、系统属性
 */
public class DisplayUtils {

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "QHOPENSDK_APPKEY");
	}

	public static String getAppId(Context context) {
		return getMetaData(context, "QHOPENSDK_APPID");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "QHOPENSDK_CHANNEL");
	}

	/** 帐号接口的请求来源(from)，即应用的appkey */
	public static String getRequestKey(Context context) {
		return getAppKey(context);
	}

	/** 设备标识m2：IMEI与ANDROID_ID的摘要 */
	public static String getM2(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return HashUtils.digest(DispatcherLauncher.getImei(context) + androidId);
	}

	public static String getSystemProperty(String key) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Object value = c.getMethod("get", String.class).invoke(null, key);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 未登录也可调用的功能：登录插件的功能(0x100) */
	public static boolean isLoginFree(int functionCode) {
		return (functionCode & 0x100) == 0x100;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 字号按sp给出，系统已按屏幕缩放 */
	public static float scaleTextSize(Context context, float size) {
		return size;
	}

	/** 调试信息：应用版本与设备 */
	public static String getDebugInfo(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			DebugLog.debug("DisplayUtils", e);
		}
		return context.getPackageName() + " " + version + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/** 只留数字，没有数字时为"0" */
	public static String toNumeric(String s) {
		String digits = s == null ? "" : s.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? "0" : digits;
	}

	/** 请求来源：应用包名 */
	public static String getSrc(Context context) {
		return context.getPackageName();
	}

	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
	}

	/** 签名密钥：appkey与appid的摘要 */
	public static String getSignKey(Context context) {
		return HashUtils.digest(getAppKey(context) + "#" + getAppId(context));
	}

	/**
	 * 按参数名顺序(params是TreeMap)把非空参数拼成k=v&...，sign=md5(该串+signKey)放入params，返回编码后的查询串
	 */
	public static String buildSignedQuery(Map<String, String> params, String signKey) {
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!TextUtils.isEmpty(e.getValue())) {
				plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		params.put("sign", HashUtils.digest(plain + signKey));
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (!TextUtils.isEmpty(e.getValue())) {
					query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
		return query.toString();
	}
}
