package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

/**
 * 按function_code分发SDK调用：无界面的execute2，界面的startOutSDK
 */
public interface IDispatcher {
	void execute2(Context context, int functionCode, Intent param, IDispatcherCallback callback);

	void startOutSDK(ActivityContainer container, int functionCode, Intent param);
}
