package com.qihoo.gamecenter.sdk.core;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

/**
 * @Description 登录结果回调
 */
public interface LoginListener {

    /**
     * 登录回调
     */
    public void onLoginResult(String result, LoginParams params);

    /**
     * 授权回调
     */
    public void onAuthResult(String result);

}
