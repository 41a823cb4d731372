/*
 * Static helpers for the app: reading this package's version, formatting and splitting code
 * strings, finding resource ids by name, going to the home screen, and fetching customer-service
 * contacts over the network. The network fetch runs on its own HandlerThread and retries empty
 * replies. It reports success only through the ComplaintCallback, which it calls on that
 * background thread.
 */
package com.norlevik.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alsatra.gusdk.PhoneUtils;
import com.norlevik.callback.ComplaintCallback;
import com.norlevik.kindness.AppException;
import com.norlevik.net.ApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class KindnessTools {

	/**
	 * 获取版本号(内部识别号)
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersionCode(Context context) {
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionCode = String.valueOf(pinfo.versionCode);
		return versionCode;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersionName(Context context) {
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// String.valueOf turns a missing versionName into the text "null" rather than a null
		// reference.
		String versionName = String.valueOf(pinfo.versionName);
		return versionName;
	}

	/**
	 * Left-pads with zeros to four characters, then joins the characters with commas: "37" becomes
	 * "0037" and then "0,0,3,7". Longer input is kept whole, so "12345" gives "1,2,3,4,5", and ""
	 * gives "0,0,0,0".
	 */
	public static String getCharacters(String sourceChar) {
		while (sourceChar.length() < 4) {
			sourceChar = "0" + sourceChar;
		}
		String characters = "";
		for (int i = 0; i < sourceChar.length(); i++) {
			characters += sourceChar.charAt(i) + ",";
		}
		return characters.substring(0, characters.length() - 1);
	}
	
	/*获取客服信息，失败时每3秒重试，最多3次*/
	public static void getKefuInfoByNet(final Activity activity, final String url , final ComplaintCallback complaintCallback) {
		// The post body carries the channel id, app version name, IMSI and IMEI, each as a string.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("ChannelID", String.valueOf(PhoneUtils.getChannelID(activity, "channelId")));
		params.put("APPVer", getVersionName(activity));
		params.put("IMSI", String.valueOf(PhoneUtils.getIMSI(activity)));
		params.put("IMEI", String.valueOf(PhoneUtils.getIMEI(activity)));
		// A dedicated looper thread keeps the blocking HTTP post off the caller's thread; it is
		// quit once the runnable stops reposting itself.
		final HandlerThread handlerThread = new HandlerThread("HandlerThread");
		handlerThread.start();
		final Handler handler = new Handler(handlerThread.getLooper());
		handler.post(new Runnable() {
			// Kept in the one Runnable instance that reposts itself, so it counts attempts across
			// retries.
			private int count = 0;

			@Override
			public void run() {
				String result = "";
				try {
					result = ApiClient.http_post(url, params);
				} catch (AppException e) {
					e.printStackTrace();
				}
				count++;
				// A null or empty reply is retried after 3000 ms: counts 1 and 2 repost, and count
				// 3 falls through, so at most three posts run in total.
				if((result == null || "".equals(result)) && count < 3){
					handler.postDelayed(this, 3000);
				}else {
					if(result != null && !"".equals(result)){
						try {
							JSONObject json = new JSONObject(result);
							// Only status "1" reaches the callback; other statuses end silently,
							// and a missing key throws JSONException, which is logged with the raw
							// reply.
							boolean status = json.getString("status").equals("1");
							if (status) {
								String phone = json.getString("phone");
								String QQ = json.getString("QQ");
								String email = json.getString("email");
								complaintCallback.setComplaintInfo(phone, QQ, email);
							}
						} catch (JSONException e) {
							Log.e("kefu", "参数错误：" + result);
							e.printStackTrace();
						}
					}else{
						Log.e("kefu", "获取客服信息失败，请检查网络连接！");
					}
					// Reached on every final outcome, so the thread ends with the request.
					handlerThread.quit();
				}
			}
		});
	}

	
	/**
	 * Keys each '|'-separated token by its first two characters: "A1x|B2yz" gives {"A1"="x",
	 * "B2"="yz"}. Empty tokens are skipped, a repeated key keeps the last value, and a token under
	 * two characters throws StringIndexOutOfBoundsException.
	 */
	public static Map<String, String> getPropCodeMap(String propStr) {
		StringTokenizer strtk = new StringTokenizer(propStr, "|");
		Map<String, String> propCodeMap = new HashMap<String, String>();
		while (strtk.hasMoreTokens()) {
			String tempStr = strtk.nextToken();
			propCodeMap.put(tempStr.substring(0, 2), tempStr.substring(2,
					tempStr.length()));
		}
		return propCodeMap;
	}

	/**
	 * Unlike getPropCodeMap, split keeps empty tokens between adjacent bars but drops trailing
	 * ones.
	 */
	public static String[] getPropCodes(String propStr) {
		return propStr.split("\\|");
	}

	/**
	 * Returns 0 when the package is not found or no resource has that name and type.
	 */
	public static int getResourceId(Context context, String name, String type) {
		PackageManager pm = context.getPackageManager();
		int id = 0;
		try {
			String pkName = context.getPackageName();
			Resources usingResources = pm.getResourcesForApplication(pkName);
			id = usingResources.getIdentifier(name, type, pkName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getResourceId(Context context, String name, String type,
			String pkName) {
		PackageManager pm = context.getPackageManager();
		int id = 0;
		try {
			Resources usingResources = pm.getResourcesForApplication(pkName);
			id = usingResources.getIdentifier(name, type, pkName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static void backHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);// 以桌面为首选项启动目标活动
		// Starting an activity from a context that may not be an Activity requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}

	public static long getTimeExpend(long startTime, long endTime) {
		return endTime - startTime;
	}
}
