/*
 * Routes pay-module logging to DebugLog, one method per level, prefixing each tag with
 * "PayModule.", so "PayExplainDbUtils" is logged as "PayModule.PayExplainDbUtils". configLog hands
 * the context and product version to DebugLog.init.
 */
package com.qihoo.gamecenter.sdk.pay.store;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;

public class PayLog {
    private static final String LOG_PREFIX = "PayModule.";
    
	public static void configLog(Context context, String productVersion) {
        DebugLog.init(context, productVersion);
    }
	
	public static void logInfo(String tag, Object... params) {
        DebugLog.log(LOG_PREFIX + tag, params);
    }
	
	public static void logWarn(String tag, Object... params) {
        DebugLog.warn(LOG_PREFIX + tag, params);
    }
	
	public static void logDebug(String tag, Object... params) {
        DebugLog.debug(LOG_PREFIX + tag, params);
    }
	
	public static void logError(String tag, Object... params) {
        DebugLog.error(LOG_PREFIX + tag, params);
    }
	
}
