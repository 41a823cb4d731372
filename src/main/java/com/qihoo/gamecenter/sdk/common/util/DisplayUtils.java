package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.qihoo.gamecenter.sdk.login.plugin.register.DispatcherLauncher;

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
}
