package com.qihoo.gamecenter.sdk.support.goldstore.giftdetail;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the gold store's gift detail (2079): see SdkModuleStandIn. */
public class GiftDetailLauncher extends SdkModuleStandIn {}
