package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the game union screen (2088): see SdkModuleStandIn. */
public class GameUnionLauncher extends SdkModuleStandIn {}
