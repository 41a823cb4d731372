package com.qihoo.model;

/**
 * Stand-in for the 360 AppStore library's update record: a newer version of a package and where to download it.
 */
public class UpdateInfo {
	public String packageName;
	public int versionCode;
	public String downloadUrl;
}
