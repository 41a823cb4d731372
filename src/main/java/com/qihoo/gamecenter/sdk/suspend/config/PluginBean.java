package com.qihoo.gamecenter.sdk.suspend.config;

/**
 * 接入悬浮窗的游戏
 */
public class PluginBean {
	private final String pkgname;

	public PluginBean(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getPkgname() {
		return pkgname;
	}
}
