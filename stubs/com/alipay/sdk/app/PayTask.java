package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Alipay SDK's PayTask: the user cancels (6001) unless a test's own call set the next answer; a paid
 * order is reported to the notify_url the order names, as Alipay's server does.
 */
public class PayTask {
	private static String sNextStatus;

	/** the resultStatus the next pay gives (9000 paid, 8000 being confirmed, 4000 error, 6001 cancelled) */
	public static void setNextStatus(String status) {
		sNextStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		String status = sNextStatus == null ? "6001" : sNextStatus;
		sNextStatus = null;
		String memo = "9000".equals(status) ? "" : "8000".equals(status) ? "支付结果确认中" : "6001".equals(status) ? "用户中途取消支付操作" : "系统异常";
		String result = "";
		if ("9000".equals(status)) {
			result = orderInfo + "&success=\"true\"";
			String notifyUrl = field(orderInfo, "notify_url");
			if (notifyUrl != null) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl + "?out_trade_no=" + field(orderInfo, "out_trade_no")
							+ "&trade_status=TRADE_SUCCESS").openConnection();
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					memo = e.toString();
				}
			}
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	/** a key="value" field of the order string */
	private static String field(String orderInfo, String key) {
		int start = orderInfo.indexOf(key + "=\"");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		return orderInfo.substring(start, orderInfo.indexOf('"', start));
	}
}
