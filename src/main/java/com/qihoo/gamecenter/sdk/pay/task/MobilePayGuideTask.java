/*
 * Fetches the mobile payment guide JSON for the bank code given at construction with a plain GET
 * and returns the response text.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;

public class MobilePayGuideTask extends BaseHttpTask {
    private String bankCode = "";

	public MobilePayGuideTask(Context context, Intent intent, String bankCode) {
		super(context, intent);
        this.bankCode = bankCode;
	}

	@Override
	protected String doRequest(String... params) {
		// The bank code is appended as given, without URL encoding; the task arguments are not
		// used.
		String url = "https://pay-config.example/page/mobile_pay_guide.json?bank_code=" + bankCode;
        return httpRequester.get(url);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((String[]) params);
	}
	
}
