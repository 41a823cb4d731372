/*
 * Fetches the payment type configuration with a signed GET and returns the response text;
 * doInBackground forwards its arguments to doRequest, which takes the st value as its first
 * argument.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.store.PayPrefs;

import java.util.Map;
import java.util.TreeMap;

public class PayTypeConfigTask extends BaseHttpTask {
    private HttpRequester requester;

	public PayTypeConfigTask(Context context, Intent intent) {
		super(context, intent);
        requester = HttpRequester.getInstance(taskContext);
	}

	@Override
	public String doRequest(String... params) { // st
		Map<String, String> requestParams = new TreeMap<String, String>();
		requestParams.put("app_key", DisplayUtils.getAppKey(taskContext));
		// t is in milliseconds, unlike the seconds-based ts used for coupon exchange.
		requestParams.put("t", String.valueOf(System.currentTimeMillis()));
		requestParams.put("user_id", taskIntent.getStringExtra("qihoo_user_id"));
		// params must hold at least one element, or this index throws.
		requestParams.put("st", params[0]);
        // When PayPrefs returns 0 the last_modified key is left out entirely rather than sent as
        // "0".
        if (PayPrefs.getLastModified(taskContext) != 0) {
            requestParams.put("last_modified", String.valueOf(PayPrefs.getLastModified(taskContext)));
        }
        String url = "https://pay-config.example/page/mobile_config_v3.json?" + DisplayUtils.buildSignedQuery(requestParams, DisplayUtils.getSignKey(taskContext));
        DebugLog.debug("GetPayTypeTask", "url = "+url);
        return requester.get(url);
	}

	@Override
	public Object doInBackground(Object[] params) {
		return doRequest((String[]) params);
	}
}
