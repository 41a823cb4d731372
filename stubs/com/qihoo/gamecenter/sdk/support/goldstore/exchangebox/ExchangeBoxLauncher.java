package com.qihoo.gamecenter.sdk.support.goldstore.exchangebox;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the gold store's exchange box (2077): see SdkModuleStandIn. */
public class ExchangeBoxLauncher extends SdkModuleStandIn {}
