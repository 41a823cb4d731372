package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the Sina Weibo screen (2071): see SdkModuleStandIn. */
public class SinaWeiboLauncher extends SdkModuleStandIn {}
