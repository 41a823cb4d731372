package com.qihoo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.download.model.DownloadInfo;

import java.io.File;

/**
 * Stand-in for the 360 AppStore download library's completion handler: hands a finished APK to the package installer.
 */
public class DownloadCompleteHandler {
	private static final DownloadCompleteHandler sInstance = new DownloadCompleteHandler();

	public static DownloadCompleteHandler getInstance() {
		return sInstance;
	}

	public void handle(Context context, DownloadInfo info) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(info.savePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
