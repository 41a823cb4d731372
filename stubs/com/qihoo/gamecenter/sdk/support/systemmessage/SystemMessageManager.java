package com.qihoo.gamecenter.sdk.support.systemmessage;

import android.content.Context;

/** Stand-in for the 360 SDK's system message store (the unread-notice red dot); this build shows no notices. */
public class SystemMessageManager {
	private static SystemMessageManager sInstance;

	public static synchronized SystemMessageManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SystemMessageManager();
		}
		return sInstance;
	}

	public void setNotice(boolean notice) {
	}
}
