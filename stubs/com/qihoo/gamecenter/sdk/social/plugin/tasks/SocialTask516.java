package com.qihoo.gamecenter.sdk.social.plugin.tasks;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: social task 516: see SdkModuleStandIn. */
public class SocialTask516 extends SdkModuleStandIn {
	public SocialTask516(Context context) {
	}
}
