package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.suspend.config.PluginBean;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatInfoRequest;

import java.util.List;

/**
 * 游戏界面上的悬浮球，显示服务端配置的菜单
 */
public class FloatIconController {
	private final Activity activity;
	private FloatMenu menu;

	public FloatIconController(Activity activity) {
		this.activity = activity;
	}

	public void showMenu(List<FloatMenu.MenuItem> items, PluginBean bean, FloatInfoRequest.FloatInfoResponse config) {
		if (menu == null) {
			menu = new FloatMenu(activity);
			activity.addContentView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		}
		menu.setItems(items);
	}
}
