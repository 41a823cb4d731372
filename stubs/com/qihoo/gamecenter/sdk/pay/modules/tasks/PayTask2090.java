package com.qihoo.gamecenter.sdk.pay.modules.tasks;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the pay task 2090: see SdkModuleStandIn. */
public class PayTask2090 extends SdkModuleStandIn {
	public PayTask2090(Context context) {
	}
}
