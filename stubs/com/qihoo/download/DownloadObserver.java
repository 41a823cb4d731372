package com.qihoo.download;

import com.qihoo.download.model.DownloadInfo;

/**
 * Stand-in for the 360 AppStore download library's observer of downloads.
 */
public interface DownloadObserver {

	void onDownloadAdded(DownloadInfo info);

	void onDownloadChange(DownloadInfo info, boolean updated);
}
