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
	/** the switches the billing server sends this channel */
	private static final int JIDI = 0, USER_ACTION = 0, KEFU = 1, GOUMAI = 0, VIEW = 2, POP_NOW = 0, GIFT_A = 1,
			GIFT_B = 1, GIFT_C = 1;
	private static final boolean SOUND = true;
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
				callback.setHappiness(operator, JIDI, USER_ACTION);
				callback.setKong(KEFU, GOUMAI, VIEW, POP_NOW);
				callback.setSound(SOUND);
				callback.setdrop(GIFT_A, GIFT_B, GIFT_C);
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
