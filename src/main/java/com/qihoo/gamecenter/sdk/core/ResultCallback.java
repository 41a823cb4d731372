package com.qihoo.gamecenter.sdk.core;

/**
 * @Description 结果回调接口
 */
public interface ResultCallback {

    /**
     * 接口result回调
     */
    public void onResult(String result);
}
