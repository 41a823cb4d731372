package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.launch;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the friend list screen (527): see SdkModuleStandIn. */
public class FriendListLauncher extends SdkModuleStandIn {}
