package com.qihoo.gamecenter.sdk.support.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.PluginTask;

/**
 * Stand-in for the 360 SDK's quit dialog (2050): asks, answers {"which":n,"label":...} (0 continue, 2 quit) to the
 * callback registered under callback_id and closes its host.
 */
public class SupportLauncher2050 implements PluginTask.Launcher {

	@Override
	public void run(ActivityContainer container, Intent intent) {
		final Activity host = (Activity) container;
		final IDispatcherCallback callback = CallbackRegistry.get(intent.getLongExtra("callback_id", 0));
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {
				boolean quit = button == DialogInterface.BUTTON_POSITIVE;
				if (callback != null) {
					callback.onFinished("{\"which\":" + (quit ? 2 : 0) + ",\"label\":\"" + (quit ? "退出游戏" : "继续游戏") + "\"}");
				}
				host.finish();
			}
		};
		new AlertDialog.Builder(host).setMessage("确定要退出游戏吗？").setPositiveButton("退出游戏", answer)
				.setNegativeButton("继续游戏", answer).setCancelable(false).show();
	}
}
