package com.norlevik.statistics;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

public class UmengEvent implements Statistics {
	private static UmengEvent sInstance = null;

	private Context mContext;

	private UmengEvent(Context context) {
		this.mContext = context;
		UMGameAgent.init(context);
	}

	public static synchronized UmengEvent getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new UmengEvent(context);
		}
		return sInstance;
	}

	@Override
	public void levelStart(int level) {
		UMGameAgent.startLevel(String.valueOf(level));
	}

	@Override
	public void levelFail(int level) {
		UMGameAgent.failLevel(String.valueOf(level));
	}

	@Override
	public void levelFinish(int level) {
		UMGameAgent.finishLevel(String.valueOf(level));
	}

	@Override
	public void openGift(String giftName) {
		UMGameAgent.onEvent(mContext, "openGift", giftName);
	}
}
