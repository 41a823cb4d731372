package com.qihoo.gamecenter.sdk.core;

import android.content.Context;

/**
 * @Description 处理网络交互数据返回
 */
public interface NetworkResultCallback {

    /*处理网络返回结果*/
    void onResult(String result, Context context);
}
