package com.qihoo.gamecenter.sdk.support.entry;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the speed-up screen (2068): see SdkModuleStandIn. */
public class SupportLauncher2068 extends SdkModuleStandIn {}
