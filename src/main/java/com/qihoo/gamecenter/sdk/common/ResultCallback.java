package com.qihoo.gamecenter.sdk.common;

/**
 * SDK界面把结果交回调用方
 */
public interface ResultCallback {
	void execCallback(String result);
}
