package com.qihoo.gamecenter.sdk.support.entry;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the support task 2052: see SdkModuleStandIn. */
public class SupportTask2052 extends SdkModuleStandIn {
	public SupportTask2052(Context context) {
	}
}
