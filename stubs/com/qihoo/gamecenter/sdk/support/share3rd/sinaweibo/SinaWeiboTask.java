package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the Sina Weibo task (519): see SdkModuleStandIn. */
public class SinaWeiboTask extends SdkModuleStandIn {
	public SinaWeiboTask(Context context) {
	}
}
