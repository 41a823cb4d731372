package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.launch;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the invite-friend screen (529): see SdkModuleStandIn. */
public class InviteFriendLauncher529 extends SdkModuleStandIn {}
