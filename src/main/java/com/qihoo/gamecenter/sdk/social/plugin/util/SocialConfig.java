package com.qihoo.gamecenter.sdk.social.plugin.util;

public class SocialConfig {
	public static boolean payEnabled = true;
}
