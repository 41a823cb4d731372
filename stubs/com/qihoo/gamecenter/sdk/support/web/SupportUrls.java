package com.qihoo.gamecenter.sdk.support.web;

import android.content.Context;

/** Stand-in for the 360 SDK's support page addresses. */
public class SupportUrls {

	public static String getVoteLogUrl(Context context) {
		return "http://login.example/support/votelog?pkg=" + context.getPackageName();
	}
}
