package com.qihoo.gamecenter.sdk.support.goldstore.exchangelog;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the gold store's exchange log (2078): see SdkModuleStandIn. */
public class ExchangeLogLauncher extends SdkModuleStandIn {}
