package com.qihoo.gamecenter.sdk.social.plugin.tasks;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: social task 522: see SdkModuleStandIn. */
public class SocialTask522 extends SdkModuleStandIn {
	public SocialTask522(Context context) {
	}
}
