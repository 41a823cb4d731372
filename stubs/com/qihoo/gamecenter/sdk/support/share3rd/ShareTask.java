package com.qihoo.gamecenter.sdk.support.share3rd;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the share task (2070): see SdkModuleStandIn. */
public class ShareTask extends SdkModuleStandIn {}
