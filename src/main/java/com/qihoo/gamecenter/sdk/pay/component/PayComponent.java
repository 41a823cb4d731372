package com.qihoo.gamecenter.sdk.pay.component;

/**
 * 支付组件：交给第三方支付界面前收起SDK自己的对话框
 */
public enum PayComponent {
	INSTANCE;

	public void prepare() {
		LoadingDialogManager.INSTANCE.dismiss();
		if (PayDialog.getInstance() != null) {
			PayDialog.getInstance().dismiss();
		}
	}
}
