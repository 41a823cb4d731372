package com.qihoo.gamecenter.sdk.social.plugin.tasks;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: social task 2084: see SdkModuleStandIn. */
public class SocialTask2084 extends SdkModuleStandIn {
	public SocialTask2084(Context context) {
	}
}
