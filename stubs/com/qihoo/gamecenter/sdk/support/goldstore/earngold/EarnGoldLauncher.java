package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the gold store's earn-gold screen (2080): see SdkModuleStandIn. */
public class EarnGoldLauncher extends SdkModuleStandIn {}
