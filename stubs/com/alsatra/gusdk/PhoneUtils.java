package com.alsatra.gusdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norlevik.config.FileConfig;
import com.norlevik.tools.FileTools;

/**
 * Stand-in for the carrier-billing SDK's phone helpers, read through Android's own services.
 */
public class PhoneUtils {

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isSimExist(Context context) {
		return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** "1" when the activity page can be shown: the device is online */
	public static String showHuoDong(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() ? "1" : "0";
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown */
	public static int getProvidersType(Context context) {
		String operator = String.valueOf(telephony(context).getSimOperator());
		if (operator.matches("4600[0247]")) {
			return 1;
		} else if (operator.matches("4600[169]")) {
			return 2;
		} else if (operator.matches("4600[35]|46011")) {
			return 3;
		}
		return 0;
	}

	public static String getChannelID(Context context, String key) {
		return FileTools.getStrValueOfFile(context, FileConfig.GUDAWORD_FILE, key);
	}

	public static String getIMSI(Context context) {
		return telephony(context).getSubscriberId();
	}

	public static String getIMEI(Context context) {
		return telephony(context).getDeviceId();
	}
}
