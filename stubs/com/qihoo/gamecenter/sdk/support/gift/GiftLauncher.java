package com.qihoo.gamecenter.sdk.support.gift;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the gift screen (2074): see SdkModuleStandIn. */
public class GiftLauncher extends SdkModuleStandIn {}
