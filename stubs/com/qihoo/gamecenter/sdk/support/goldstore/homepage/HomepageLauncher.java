package com.qihoo.gamecenter.sdk.support.goldstore.homepage;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the gold store's home page (2075): see SdkModuleStandIn. */
public class HomepageLauncher extends SdkModuleStandIn {}
