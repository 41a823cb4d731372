package com.qihoo.gamecenter.sdk.login.plugin.callback;

/**
 * 手机助手帐号服务返回的用户列表
 */
public interface UserListListener {
	void onGotUserList(String[] userList);
}
