package com.qihoo.gamecenter.sdk.social.plugin.tasks;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: social task 518: see SdkModuleStandIn. */
public class SocialTask518 extends SdkModuleStandIn {
	private static final SocialTask518 sInstance = new SocialTask518();

	public static SocialTask518 getInstance() {
		return sInstance;
	}
}
