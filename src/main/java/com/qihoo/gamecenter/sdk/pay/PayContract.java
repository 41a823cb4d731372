package com.qihoo.gamecenter.sdk.pay;

/**
 * 支付结果回调与结果码
 */
public class PayContract {
	public static final PayResultCode SUCCESS = PayResultCode.SUCCESS;
	public static final PayResultCode FAILURE = PayResultCode.FAILURE;
	public static final PayResultCode ORDER_FAILURE = PayResultCode.ORDER_FAILURE;
	public static final PayResultCode LOCERROR = PayResultCode.LOCERROR;
	public static final PayResultCode TOKEN_INVALID = PayResultCode.TOKEN_INVALID;
	public static final PayResultCode QT_INVALID = PayResultCode.QT_INVALID;

	public enum PayResultCode {
		SUCCESS, FAILURE, ORDER_FAILURE, ONGOING, LOCERROR, TOKEN_INVALID, QT_INVALID
	}

	public interface PayCallback {
		void onProgress(boolean show, String msg);

		void onPayResult(PayResultCode code, String orderId, String msg, int errorCode);

		/** 下单成功，等待签约或支付完成 */
		void onOrderPending(String orderId, boolean signing, String msg);

		void onWapPayStarted(String orderId);
	}
}
