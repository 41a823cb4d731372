package com.qihoo.gamecenter.sdk.suspend.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗的当前配置：是否显示界面、菜单项
 */
public class SuspendConfig {
	private static SuspendConfig instance;

	private boolean needShowUi = true;
	private List menuItems = new ArrayList();

	public static synchronized SuspendConfig getInstance() {
		if (instance == null) {
			instance = new SuspendConfig();
		}
		return instance;
	}

	public boolean isNeedShowUi() {
		return needShowUi;
	}

	public void setMenuItems(List items) {
		menuItems = items;
	}
}
