package com.qihoo.gamecenter.sdk.support.entry;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the support screen 2059: see SdkModuleStandIn. */
public class SupportLauncher2059 extends SdkModuleStandIn {}
