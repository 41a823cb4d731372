package com.qihoo.gamecenter.sdk.pay.component;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 支付流程中唯一的加载对话框
 */
public enum LoadingDialogManager {
	INSTANCE;

	private ProgressDialog dialog;

	public void show(Context context, CharSequence msg) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
