package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the gold store's address screen (2076): see SdkModuleStandIn. */
public class ConfirmAddressLauncher extends SdkModuleStandIn {}
