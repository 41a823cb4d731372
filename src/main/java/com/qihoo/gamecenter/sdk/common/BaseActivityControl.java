package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 容器Activity中一个界面的控制器，容器把生命周期和结果转给它
 */
public abstract class BaseActivityControl {
	protected ActivityContainer container;

	public BaseActivityControl(ActivityContainer container) {
		this.container = container;
	}

	public void onCreateControl(Bundle savedInstanceState) {
	}

	public void onResumeControl() {
	}

	public void onPauseControl() {
	}

	public void onDestroyControl() {
	}

	public void onNewIntentControl(Intent intent) {
	}

	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
	}

	/** 默认返回键关闭界面 */
	public void onBackPressedControl() {
		((Activity) container).finish();
	}
}
