package com.qihoo.gamecenter.sdk.social.plugin.modules;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the social module screen (531): see SdkModuleStandIn. */
public class SocialModuleLauncher extends SdkModuleStandIn {}
