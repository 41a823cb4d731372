/*
 * Plain holder for a task's error details. errorCode stays -1 until it is set.
 */
package com.qihoo.gamecenter.sdk.core;

/**
 * 错误信息描述
 */
public class TaskInfo {

    public int errorCode = -1;
    public String data;
    public String message;
    public String detail;
}
