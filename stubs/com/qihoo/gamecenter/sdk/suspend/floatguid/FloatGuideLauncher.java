package com.qihoo.gamecenter.sdk.suspend.floatguid;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the float guide screen (2082): see SdkModuleStandIn. */
public class FloatGuideLauncher extends SdkModuleStandIn {}
