package com.qihoo.gamecenter.sdk.support.entry;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the customer-service screen (2057): see SdkModuleStandIn. */
public class SupportLauncher2057 extends SdkModuleStandIn {}
