package com.qihoo.gamecenter.sdk.support.systemmessage;

import android.content.Context;

/** Stand-in for the 360 SDK's system message store: keeps the unread-notice flag (red dot). */
public class SystemMessageManager {
	private static SystemMessageManager sInstance;

	private boolean mNotice = true;

	public static synchronized SystemMessageManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SystemMessageManager();
		}
		return sInstance;
	}

	public void setNotice(boolean notice) {
		mNotice = notice;
	}
}
