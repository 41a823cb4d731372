package com.qihoo.gamecenter.sdk.suspend.personal;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the personal center screen (2081): see SdkModuleStandIn. */
public class PersonalLauncher extends SdkModuleStandIn {}
