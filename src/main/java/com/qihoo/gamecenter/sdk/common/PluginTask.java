package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

/**
 * 插件里按function_code执行的任务
 */
public class PluginTask {

	/** 无界面的任务，结果交给回调 */
	public interface Executable {
		void execute(Context context, Intent intent, IDispatcherCallback callback);
	}

	/** 在容器Activity里显示的界面模块 */
	public interface Launcher {
		void run(ActivityContainer container, Intent intent);
	}
}
