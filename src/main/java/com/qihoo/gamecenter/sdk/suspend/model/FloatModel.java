package com.qihoo.gamecenter.sdk.suspend.model;

/**
 * 悬浮窗的数据
 */
public class FloatModel {
}
