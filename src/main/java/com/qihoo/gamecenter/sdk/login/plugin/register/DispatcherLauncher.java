package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.common.util.HashUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.silentlogin.SilentLoginUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * 插件公用：打开SDK界面、设备与版本信息、游戏中心接口的请求地址
 */
public class DispatcherLauncher {
	private static final String SDK_VERSION = "1.1.6";
	private static final String INSDK_VERSION = "1160";
	private static final String DES_KEY = "gB0x#Fc1";

	public static class Param {
		final String name;
		final String value;

		public Param(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	/** 在ContainerActivity里打开intent指定的界面，结束时回调callback */
	public static void launch(Context context, Intent intent, IDispatcherCallback callback) {
		intent.setClass(context, ContainerActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Matrix.invokeActivity(context, intent, callback);
	}

	/** 支付等模块开始使用前调用 */
	public static void init(android.app.Activity activity) {
		com.qihoo.gamecenter.sdk.common.util.DebugLog.log("DispatcherLauncher", "init ", activity.getClass().getName(), " sdk ", SDK_VERSION);
	}

	public static boolean isNetworkAvailable(Context context) {
		return SilentLoginUtils.isNetworkConnected(context);
	}

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	public static String getInsdkVersion() {
		return INSDK_VERSION;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String createNonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getDesKey() {
		return DES_KEY;
	}

	/** encParams加密后放在parad里，plainParams明文，signParams连同密钥做sign */
	public static String buildUrl(String base, List<Param> encParams, List<Param> plainParams, List<Param> signParams,
			String desKey) {
		try {
			String parad = CipherUtils.encode(CipherUtils.encrypt(join(encParams), desKey.getBytes("UTF-8")));
			return base + "parad=" + parad + "&" + join(plainParams) + "&sign=" + HashUtils.digest(join(signParams) + desKey);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String body, String desKey) {
		try {
			return CipherUtils.decrypt(CipherUtils.decode(body), desKey.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	private static String join(List<Param> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Param p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(p.name).append('=').append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
		}
		return sb.toString();
	}
}
