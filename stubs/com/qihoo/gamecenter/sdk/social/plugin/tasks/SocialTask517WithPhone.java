package com.qihoo.gamecenter.sdk.social.plugin.tasks;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: social task 517 with a phone number: see SdkModuleStandIn. */
public class SocialTask517WithPhone extends SdkModuleStandIn {
	public SocialTask517WithPhone(Context context) {
	}
}
