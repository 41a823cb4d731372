package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点时附带的设备和应用信息
 */
public class DeviceInfo {
	public static Map<String, String> getStatInfo(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("model", Build.MODEL);
		info.put("os_version", Build.VERSION.RELEASE);
		info.put("package", context.getPackageName());
		return info;
	}
}
