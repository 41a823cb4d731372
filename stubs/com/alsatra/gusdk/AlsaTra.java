package com.alsatra.gusdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norlevik.config.FileConfig;
import com.norlevik.tools.FileTools;

/**
 * Stand-in for the carrier-billing SDK. On init it sends the control switches its server would send; in this
 * 360-channel build it never bills by itself: each purchase is handed to the other SDK (OtherSDKCallback.pay).
 */
public class AlsaTra {
	private static final String TAG = "AlsaTra";
	/** price in yuan of billing ids 1..16 */
	private static final String[] PRICES = { "2.00", "4.00", "6.00", "10.00", "2.00", "4.00", "6.00", "10.00",
			"2.00", "4.00", "6.00", "1.00", "10.00", "20.00", "0.10", "0.01" };
	private static AlsaTra sInstance = null;

	private Activity mActivity;

	public static synchronized AlsaTra getInstance() {
		if (null == sInstance) {
			sInstance = new AlsaTra();
		}
		return sInstance;
	}

	public void init(Activity activity, Context context, boolean b1, boolean b2, final AlsaTraCallback callback) {
		mActivity = activity;
		int type = PhoneUtils.getProvidersType(context);
		final int operator = type == 2 ? 2 : type == 3 ? 3 : 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.setHappiness(operator, 0, 0);
				callback.setKong(1, 0, 2, 0);
				callback.setSound(true);
				callback.setdrop(1, 1, 1);
			}
		});
	}

	public void pay(String billingId, boolean isEgame, BuyInfoCallback buyInfoCallback, OtherSDKCallback otherSDKCallback) {
		int index = Integer.parseInt(billingId) - 1;
		String goodsName = FileTools.getStrValueOfFile(mActivity, FileConfig.GUDAWORD_FILE, "goodsName");
		otherSDKCallback.pay(FileTools.getStrValueByIndex(goodsName, index), PRICES[index]);
	}

	public void UnicomCommand(BuyInfoCallback callback) {
		callback.payFaild();
	}

	public void leYouBaoYue(int type, BuyInfoCallback callback) {
		callback.payFaild();
	}

	public void otherExit(OtherSDKCallback callback) {
		callback.orherExit();
	}

	public void onResume() {
		System.out.println("AlsaTra onResume");
	}

	public void onPause() {
		System.out.println("AlsaTra onPause");
	}

	public void otherTj(int type) {
		Log.d(TAG, "otherTj " + type);
	}

	public void AlsaTraExit() {
		System.out.println("AlsaTra exit");
		mActivity.finish();
	}
}
