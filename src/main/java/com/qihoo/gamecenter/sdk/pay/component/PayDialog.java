package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Dialog;
import android.content.Context;

/**
 * 支付对话框，同时只显示一个
 */
public class PayDialog extends Dialog {
	private static PayDialog sInstance;

	public PayDialog(Context context) {
		super(context);
		sInstance = this;
	}

	public static PayDialog getInstance() {
		return sInstance;
	}
}
