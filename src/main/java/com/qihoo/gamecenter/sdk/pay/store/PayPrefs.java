/*
 * Reads and writes single payment values through PrefUtils, each under a fixed key. A getter and
 * setter pair shares one key, such as "last_modified_v105" for getLastModified and
 * setLastModified. The string getters use getStringOrDefault with "", so a value that was never
 * set reads as empty.
 */
package com.qihoo.gamecenter.sdk.pay.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.common.util.PrefUtils;

public class PayPrefs {
	private static SharedPreferences prefs = null;

	public static long getLastModified(Context context) {
		return PrefUtils.getLong(context, "last_modified_v105");
	}

	public static void setResetVerifyLimit(Context context, long v) {
		PrefUtils.putLong(context, "user_reset_verify_limit", v);
	}

	public static void setPaySuccessStatus(Context context, String value) {
		PrefUtils.putString(context, "pay_success_status_key", value);
	}

	public static String getPaySuccessStatus(Context context) {
		return PrefUtils.getStringOrDefault(context, "pay_success_status_key", "");
	}

	public static void setLastModified(Context context, long time) {
		PrefUtils.putLong(context, "last_modified_v105", time);
	}

	public static void setPayMoney(Context context, String value) {
		PrefUtils.putString(context, "pay_money_key", value);
	}

	public static String getPayFailedReason(Context context) {
		return PrefUtils.getStringOrDefault(context, "pay_failed_reason", "");		
	}

	public static void setPayFailedReason(Context context, String reason) {
		PrefUtils.putString(context, "pay_failed_reason", reason);		
	}
}
