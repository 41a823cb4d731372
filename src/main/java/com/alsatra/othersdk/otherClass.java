package com.alsatra.othersdk;

import android.app.Activity;
import android.content.Context;

/**
 * 第三方SDK(360)适配
 */
public class otherClass {
	private static otherClass sInstance = null;

	private Activity mActivity;

	public static synchronized otherClass getInstance() {
		if (null == sInstance) {
			sInstance = new otherClass();
		}
		return sInstance;
	}

	// 360 SDK需要Activity初始化，Application中无需处理
	public void init(Context context) {
	}

	public void init(Context context, Activity activity) {
		if (activity == mActivity || activity.isDestroyed()) {
			return;
		}
		mActivity = activity;
		SDK_qihoo.init(context, activity);
		SDK_qihoo.doSdkLogin(activity);
	}

	public void pay(String productName, String price, final AlsaTraOtherCallback callback) {
		SDK_qihoo.doSdkPay(mActivity, productName, price, new SDK_qihoo.QihooCallback() {

			@Override
			public void buySuccess() {
				callback.paySusses();
			}

			@Override
			public void buyFaid(String error_msg) {
				callback.payFaild(error_msg);
			}

			@Override
			public void exit() {
			}
		});
	}

	public void otherExit(final AlsaTraOtherExitCallback callback) {
		SDK_qihoo.doSdkQuit(mActivity, new SDK_qihoo.QihooCallback() {

			@Override
			public void buySuccess() {
			}

			@Override
			public void buyFaid(String error_msg) {
			}

			@Override
			public void exit() {
				callback.AlsaTraExit();
			}
		});
	}

	public void onResume() {
	}

	public void onPuase() {
	}

	public void onDestroy() {
		SDK_qihoo.destroy(mActivity);
	}
}
