package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * SDK界面的容器，按function_code显示登录、支付、退出等界面
 */
public class ContainerActivity extends Activity {
}
