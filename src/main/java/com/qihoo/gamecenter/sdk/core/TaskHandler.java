package com.qihoo.gamecenter.sdk.core;

import android.content.Context;

/**
 * 处理中断任务的接口
 */
public interface TaskHandler {

    /**
     * 处理中断事务
     * 
     * @param info
     *            - 终止原因
     * @param context
     *            - 任务的入口Context
     */
    void handle(TaskInfo info, Context context);
}
