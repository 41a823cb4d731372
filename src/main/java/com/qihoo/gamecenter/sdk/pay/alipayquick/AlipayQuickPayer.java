/*
 * Places an order for the Alipay withholding-sign flow through AlipayQuickOrderTask and turns the
 * reply into one PayCallback outcome. startOrder sends the request, and its callback does one of
 * three things. It reports success at once, or passes a sign URL to launchSignPage and reports the
 * order as pending, or maps the error code to a PayResultCode and shows a toast. The callback
 * writes errorCode and orderId as fields and reads them later in the same callback, so their
 * values carry over between calls on one instance.
 */
package com.qihoo.gamecenter.sdk.pay.alipayquick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.callback.ResultCallback;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.PayContract.PayCallback;
import com.qihoo.gamecenter.sdk.pay.PayContract.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.gamecenter.sdk.pay.task.AlipayQuickOrderTask;
import com.qihoo.gamecenter.sdk.pay.view.APayContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：快捷支付支付宝快捷渠道的支付回调处理类
 */
public class AlipayQuickPayer {
	private Intent intent;
	private Activity activity;
	private PayCallback callback;
	private boolean isDaikou;
	/**
	 * Stays at MAX_VALUE when the reply has no JSON body; that value matches none of the listed
	 * codes, so it falls into the generic failure branch.
	 */
	private int errorCode = Integer.MAX_VALUE;
	private String orderUrl;
	private APayContainer payContainer;
	private String orderId = "";
	
	public AlipayQuickPayer(APayContainer payContainer, Activity activity, Intent intent, PayCallback callback, boolean isDaikou, String orderUrl)
	{
		this.intent = intent;
		this.activity = activity;
		this.callback = callback;
		this.isDaikou = isDaikou;
		this.orderUrl = orderUrl;
		this.payContainer = payContainer;
	}

	/**
	 * 支付宝签约页面
	 */
	private void launchSignPage(String signUrl) {
		PayLog.logInfo("ALiPayQuick", "签约URL：" + signUrl);
		if (payContainer != null) {
			// The container is told signing has begun before the external sign page is opened.
			payContainer.setSigning(true);
		}
		
		if (activity != null) {
			LoadingDialogManager.INSTANCE.show(activity,"正在跳转去支付宝签约...");
			String finalUrl = null;
			try {
				// The sign URL is percent-encoded as GBK and becomes the url parameter of an
				// alipays deep link; if GBK is unsupported the exception is only printed and no
				// activity starts.
				finalUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(signUrl, "GBK");
				PayLog.logInfo("ALiPayQuick", "签约最终数据：" + finalUrl);
				Intent intent = new Intent();
				intent.setData(Uri.parse(finalUrl));
				activity.startActivity(intent);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 发送下单请求
	 */
	public void startOrder() {
		new AlipayQuickOrderTask(activity, intent, isDaikou, orderUrl).start(new ResultCallback() {
			@Override
			public void onResult(int resultCode, String resultMsg, JSONObject orderResult) {
				PayLog.logInfo("ALiPayQuick", "\nOrder Info: \n", orderResult);
				if (resultCode != 0) {
					callback.onPayResult(PayResultCode.LOCERROR, orderId + "", resultMsg, resultCode);
					ToastUtil.show(activity, resultMsg);
				} else {
					String errorMsg = "";
					if (orderResult != null)
					{
						// optInt gives 0 when error_code is absent, so a reply that has an
						// order_id but no error_code counts as a created order.
						errorCode = orderResult.optInt("error_code");
						errorMsg = orderResult.optString("error");
						PayLog.logInfo("ALiPayQuick", "下单请求结果：" + orderResult.toString());
						orderId = orderResult.optString("order_id");
					}
					
					if (errorCode == 0 && !TextUtils.isEmpty(orderId)) {
						// 0 , order success
						String payData = orderResult.optString("paydata");
						// An empty paydata means no signing step is needed, so success is reported
						// straight away.
						if (TextUtils.isEmpty(payData)) {
							callback.onPayResult(PayResultCode.SUCCESS, orderId + "", "", resultCode);
							EventTracker.onEvent(activity, "360sdk_pay_alipay_daikou_sign_success");
						} else {
							String signUrl = null;
							try {
								JSONObject payDataJson = new JSONObject(payData);
								signUrl = payDataJson.optString("sign_url", "");
							} catch (JSONException e) {
								PayLog.logInfo("ALiPayQuick", "下单结果解析异常：" + e.getMessage());
								e.printStackTrace();
							}
							// signUrl is still null when paydata is not valid JSON, and
							// TextUtils.isEmpty treats null like an empty URL, so that case also
							// reports success.
							if (TextUtils.isEmpty(signUrl)) {
								callback.onPayResult(PayResultCode.SUCCESS, orderId + "", "", resultCode);
								EventTracker.onEvent(activity, "360sdk_pay_alipay_daikou_sign_success");
							} else {
								launchSignPage(signUrl);
								// Only pending is reported here; this callback delivers no final
								// result for a signing order.
								callback.onOrderPending(orderId, true, "");
							}
						}
					} else {
						PayLog.logInfo("ALiPayQuick", "下单失败" );
						ToastUtil.show(activity, errorCode + ":" + errorMsg);
						// The generic toast above is always shown first, so each of these specific
						// branches shows a second toast after it.
						if (errorCode == 400 || errorCode == 4009909) {
							callback.onPayResult(PayResultCode.ORDER_FAILURE, orderId + "", orderResult.optString("error"), errorCode);
							ToastUtil.show(activity, orderResult.optString("error"));
						} else if (errorCode == 4010201 || errorCode == 4010202) {
							callback.onPayResult(PayResultCode.TOKEN_INVALID, orderId + "", "登录已失效,请重新登录", errorCode);
							ToastUtil.show(activity, "登录已失效,请重新登录");
						} else if (errorCode == 4009911 || errorCode == 4009912
								|| errorCode == 4009914 || errorCode == 4009913) {
							callback.onPayResult(PayResultCode.QT_INVALID, orderId + "", "登录已失效,请重新登录", errorCode);
							ToastUtil.show(activity, "登录已失效,请重新登录");
						} else {
							// Without an order_id the order was never created, so ORDER_FAILURE is
							// reported; with one it exists and FAILURE is reported. Example on a
							// fresh instance: result code 0 with a null reply keeps errorCode at
							// MAX_VALUE and orderId at "", which gives ORDER_FAILURE with an empty
							// message.
							if (TextUtils.isEmpty(orderId)) {
								// order fail
								callback.onPayResult(PayResultCode.ORDER_FAILURE, orderId + "", errorMsg, errorCode);
								ToastUtil.show(activity, errorMsg);
							} else {
								// pay fail
								callback.onPayResult(PayResultCode.FAILURE, orderId + "", errorMsg, errorCode);
								ToastUtil.show(activity, errorMsg);
							}
						}
					}
				}
				
			}
		}, orderUrl);

	}
}
