package com.qihoo.sdkplugging.host;

/**
 * Stand-in for the 360 apk-plugin host: it is not in this app, so no plugin (such as Wukong live) is ever loaded.
 */
public class ApkPluggingManager {
	private static final ApkPluggingManager INSTANCE = new ApkPluggingManager();

	public static ApkPluggingManager getInstance() {
		return INSTANCE;
	}

	public boolean getWukongPluginIsLoadOk() {
		return false;
	}
}
