package com.qihoo.download.model;

/**
 * Stand-in for the 360 AppStore download library's download record (status 200: done; type 1: an app update).
 */
public class DownloadInfo {
	public int status;
	public String url;
	public String savePath;
	public String packageName;
	public boolean autoInstall;
	public int type;
}
