package com.qihoo.gamecenter.sdk.pay.store;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;

public class PayLog {
    private static final String LOG_PREFIX = "PayModule.";
    
	public static void configLog(Context context, String productVersion) {
        DebugLog.init(context, productVersion);
    }
	
	public static void logInfo(String format, Object... params) {
        DebugLog.log(LOG_PREFIX + format, params);
    }
	
	public static void logWarn(String format, Object... params) {
        DebugLog.warn(LOG_PREFIX + format, params);
    }
	
	public static void logDebug(String format, Object... params) {
        DebugLog.debug(LOG_PREFIX + format, params);
    }
	
	public static void logError(String format, Object... params) {
        DebugLog.error(LOG_PREFIX + format, params);
    }
	
}
