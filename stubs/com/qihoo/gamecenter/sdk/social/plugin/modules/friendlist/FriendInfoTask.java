package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the friend info task (515): see SdkModuleStandIn. */
public class FriendInfoTask extends SdkModuleStandIn {
	public FriendInfoTask(String qid, String extra) {
	}
}
