package com.qihoo.gamecenter.sdk.social.plugin.tasks;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: social task 532: see SdkModuleStandIn. */
public class SocialTask532 extends SdkModuleStandIn {}
