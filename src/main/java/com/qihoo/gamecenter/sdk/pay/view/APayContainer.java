package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.pay.component.LoadingDialogManager;

/**
 * 支付界面的容器：跳转支付宝签约后，回到界面时收起跳转提示
 */
public class APayContainer extends FrameLayout {
	private boolean signing;

	public APayContainer(Context context) {
		super(context);
	}

	public void setSigning(boolean signing) {
		this.signing = signing;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus && signing) {
			signing = false;
			LoadingDialogManager.INSTANCE.dismiss();
		}
	}
}
