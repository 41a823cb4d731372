package com.qihoo.gamecenter.sdk.suspend.setting;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the settings screen (2087): see SdkModuleStandIn. */
public class SettingLauncher extends SdkModuleStandIn {}
