package com.qihoo.gamecenter.sdk.common.error;

/**
 * 界面提示文字
 */
public class ErrorMessages {
	public enum ErrorCode {
		order_num_achieve_fail("获取订单号失败，请重试"),
		retry_for_recharge_order("支付未完成，请重新下单"),
		loading_tip("正在加载...");

		private final String message;

		ErrorCode(String message) {
			this.message = message;
		}
	}

	public static String getMessage(ErrorCode code) {
		return code.message;
	}
}
