/*
 * Posts one order request for the withholding-sign payment flow and returns the raw response text.
 * doRequest reads the login cookies and RSA-encrypts them. It gathers order fields from the
 * payment Intent, plus device and risk data, into a key-sorted map and signs it. It then posts the
 * entries as form fields to the order URL given at construction. doInBackground is the entry point
 * and forwards its arguments to doRequest.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.crypto.RsaEncryptor;
import com.qihoo.gamecenter.sdk.common.login.LoginState;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.CookieUtils;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.risk.PayRiskInfo;
import com.qihoo.gamecenter.sdk.pay.store.NonceGenerator;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 类说明：支付宝快捷支付发送下单请求
 */
public class AlipayQuickOrderTask extends BaseHttpTask {
	private HttpRequester requester;
	private Context context;
	private Intent payIntent;
	private boolean isDaikou;
	private String orderUrl;
	
	public AlipayQuickOrderTask(Context context, Intent intent, boolean isDaikou, String orderUrl)
	{
		super(context, intent);
		this.isDaikou = isDaikou;
		this.context = context;
		this.payIntent = intent;
		this.requester = HttpRequester.getInstance(context);
		this.orderUrl = orderUrl;
	}

	@Override
	protected String doRequest(String... params) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		// qAndT must have at least two elements, Q first and T second; each non-empty value loses
		// its first two characters before being stored under its cookie name.
		String[] qAndT = LoginState.getQTCookies();
		Map<String, String> cookies = new HashMap<String, String>();
		String qAndTStr = "";
		if (!TextUtils.isEmpty(qAndT[0])) {
			String q = qAndT[0].substring(2);
			cookies.put("Q", q);
		}
		if (!TextUtils.isEmpty(qAndT[1])) {
			String t = qAndT[1].substring(2);
			cookies.put("T", t);
		}

		qAndTStr = CookieUtils.buildCookieString(cookies);
		// The cookie string is sent only in encrypted form, as pay_info1 below.
		String rsaEncryptQT = RsaEncryptor.getInstance().encrypt(qAndTStr);
		// A TreeMap keeps keys sorted, and that sorted order is the order in which entries are
		// logged and posted below.
		Map<String, String> valueMap = new TreeMap<String, String>();
		valueMap.put("access_token", payIntent.getStringExtra("access_token"));
		valueMap.put("amount", payIntent.getStringExtra("amount"));
		valueMap.put("daikou_token", payIntent.getStringExtra("daikou_token"));
		valueMap.put("app_ext1", payIntent.getStringExtra("app_ext_1"));
		valueMap.put("app_ext2", payIntent.getStringExtra("app_ext_2"));
		valueMap.put("app_key", DisplayUtils.getAppKey(context));
		valueMap.put("app_order_id", payIntent.getStringExtra("app_order_id"));
		valueMap.put("app_uid", payIntent.getStringExtra("app_user_id"));
		valueMap.put("app_uname", payIntent.getStringExtra("app_user_name"));
		valueMap.put("bank_code", "ZFB_DAIKOU");
		valueMap.put("notify_uri", payIntent.getStringExtra("notify_uri"));
		valueMap.put("return_uri", "qihooonlinepay://" + context.getPackageName());
		valueMap.put("platform_id", "10");
		valueMap.put("pay_mode", "21");
		valueMap.put("product_id", payIntent.getStringExtra("product_id"));
		valueMap.put("product_name", payIntent.getStringExtra("product_name"));
		valueMap.put("sign_type", "md5");
		valueMap.put("user_id", payIntent.getStringExtra("qihoo_user_id"));
		valueMap.put("src", DisplayUtils.getSrc(context));
		valueMap.put("sign_attr", "1");
		valueMap.put("ret_orderid", "1");
		valueMap.put("pay_info1", rsaEncryptQT);
		valueMap.put("crypt_type", "rsa");
		
		// Coupon and balance fields are added only when the Intent names a bank code, the order is
		// not a withholding order, and order_source is not "1". A coupon also needs an amount that
		// PayUtils.isValidAmount accepts.
		if (!TextUtils.isEmpty(payIntent.getStringExtra("bank_code")) && !isDaikou 
				&& !"1".equals(payIntent.getStringExtra("order_source"))) {
			if (!TextUtils.isEmpty(payIntent.getStringExtra("coupon_id")) && PayUtils.isValidAmount(payIntent.getStringExtra("amount"))) { //用户使用了代金券
				valueMap.put("coupon_code", payIntent.getStringExtra("coupon_id"));
				valueMap.put("coupon_amount", payIntent.getStringExtra("coupon_amount"));
			}
			
			if (payIntent.getBooleanExtra("use_qihoobi", false)) {
				valueMap.put("qcoin_amount", payIntent.getStringExtra("qihoo_amount"));//用户使用的曲豆金额
				valueMap.put("yaphonepwd_token", payIntent.getStringExtra("pay_token"));
			}
		}

		valueMap.put("is_qiku", ChannelInfo.isQiku() ? "1" : "0"); // 是否是系统账号，0：否，1：是
		valueMap.put("channel", DisplayUtils.getChannel(context)); // 发行渠道号
		PayLog.logInfo("ALiPayQuickOrderTask", "qcoin_amount:" + payIntent.getStringExtra("qihoo_amount"));
		valueMap.put("has_qcoinpwd", "0"); // 用户曲豆支付密码是否存在 是否有曲豆密码，1：有，0：没有
		valueMap.put("is_sign_pay", payIntent.getStringExtra("is_sign_pay"));

		// Device, quick and risk data are optional; each key is left out rather than sent empty.
		String deviceInfo = DisplayUtils.getDeviceInfo(context);
		if (!TextUtils.isEmpty(deviceInfo)) {
			valueMap.put("device_info", deviceInfo);
		}

		String qInfo = PayRiskInfo.getQuickInfo(context);
		if (!TextUtils.isEmpty(qInfo)) {
			valueMap.put("quick_info", qInfo);
		}

		String riskControlParam = PayRiskInfo.getRiskControl(context);
		if (!TextUtils.isEmpty(riskControlParam)) {
			valueMap.put("risk_control", riskControlParam);
		}

		// st is a fresh value from NonceGenerator on every request.
		valueMap.put("st", NonceGenerator.generate("1"));
		String signKey = DisplayUtils.getSignKey(context);

		// The form fields below are read from valueMap itself after this call.
		DisplayUtils.buildSignedQuery(valueMap, signKey);
		Set<Entry<String, String>> entries = valueMap.entrySet();

		for (Entry<String, String> entry : entries) {
			// Only keys are logged, so values such as tokens and the encrypted cookies are not
			// written to the log.
			if (entry != null) {
				PayLog.logInfo("ALiPayQuickOrderTask", entry.getKey());
				postParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		PayLog.logInfo("ALiPayQuickOrderTask", orderUrl);
		return requester.post(orderUrl, postParams);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The arguments must be a String[] at runtime for this cast; doRequest does not read them.
		return doRequest((String[]) params);
	}
}
