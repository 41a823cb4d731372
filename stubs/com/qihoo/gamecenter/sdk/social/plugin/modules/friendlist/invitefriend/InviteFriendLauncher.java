package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the invite-friend screen (526): see SdkModuleStandIn. */
public class InviteFriendLauncher extends SdkModuleStandIn {}
