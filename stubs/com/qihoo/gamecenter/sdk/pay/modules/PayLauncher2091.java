package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the pay screen 2091: see SdkModuleStandIn. */
public class PayLauncher2091 extends SdkModuleStandIn {}
