package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the card package screen (2086): see SdkModuleStandIn. */
public class CardPackageLauncher extends SdkModuleStandIn {}
