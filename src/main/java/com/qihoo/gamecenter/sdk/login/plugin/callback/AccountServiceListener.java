package com.qihoo.gamecenter.sdk.login.plugin.callback;

/**
 * 手机助手帐号服务的连接状态
 */
public interface AccountServiceListener {
	void onAccountServiceConnected(boolean isReConnect);

	void onAccountServiceDisconnected();
}
