package com.qihoo.gamecenter.sdk.pay.store;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.CommonLog;

public class PayLog {
    private static final String LOG_PREFIX = "PayModule.";
    
	public static void configLog(Context context, String productVersion) {
        CommonLog.init(context, productVersion);
    }
	
	public static void logInfo(String format, Object... params) {
        CommonLog.info(LOG_PREFIX, format, params);
    }
	
	public static void logWarn(String format, Object... params) {
        CommonLog.warn(LOG_PREFIX, format, params);
    }
	
	public static void logDebug(String format, Object... params) {
        CommonLog.debug(LOG_PREFIX, format, params);
    }
	
	public static void logError(String format, Object... params) {
        CommonLog.error(LOG_PREFIX, format, params);
    }
	
}
