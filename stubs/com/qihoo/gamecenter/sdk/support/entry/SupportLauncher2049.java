package com.qihoo.gamecenter.sdk.support.entry;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the web page screen (2049, 2095): see SdkModuleStandIn. */
public class SupportLauncher2049 extends SdkModuleStandIn {}
