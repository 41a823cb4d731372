package com.qihoo.gamecenter.sdk.support.share3rd;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the share screen (2069): see SdkModuleStandIn. */
public class ShareLauncher extends SdkModuleStandIn {}
