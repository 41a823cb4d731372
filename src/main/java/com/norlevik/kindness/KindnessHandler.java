package com.norlevik.kindness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class KindnessHandler extends Handler {

	private KindnessSDK mKindnessSDK;

	public KindnessHandler(KindnessSDK kindnessSDK) {
		super(Looper.getMainLooper());
		this.mKindnessSDK = kindnessSDK;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case KindnessSDK.HANDLER_ORDER:
			mKindnessSDK.pay((String) msg.obj);
			break;
		case KindnessSDK.HANDLER_EXIT:
			mKindnessSDK.exit();
			break;
		default:
			break;
		}
	}
}
