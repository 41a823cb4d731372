/*
 * Routes login requests to background tasks by login type: type 2 runs an account-and-password
 * task, type 4 runs a token task that uses the params' qt value, and any other type is only
 * logged. A second entry point, which LoginRequest.startAuth uses, runs the silent task. Both
 * methods are static and synchronized on the class, so only the dispatch step itself is serialized
 * across threads. Both reject a null callback before doing anything else.
 */
package com.qihoo.gamecenter.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.core.task.AccountLoginTask;
import com.qihoo.gamecenter.sdk.core.task.SilentLoginTask;
import com.qihoo.gamecenter.sdk.core.task.TokenLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

/**
 * @Description 获取登录请求任务的分发处理类
 */
public class LoginDispatcher {

    public static synchronized void dispatchLogin(Context ctx,
            Intent intent, LoginParams params, NetworkResultCallback callback) {
        // A null callback is rejected with IllegalArgumentException. params must also be non-null,
        // because its login type is read next.
        if (null == callback || !(callback instanceof NetworkResultCallback)) {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }

        int type = params.getLoginType();
        DebugLog.debug("GoLogin", "login method" + type);
        // Example: getLoginType() returning 4 builds a TokenLoginTask with getQt() as its token.
        // Returning 3 falls to default, so no task runs and this call never hands the callback on.
        switch (type) {
            case 2:
                DebugLog.debug("silentLogTag", "账号密码登录请求");
                new AccountLoginTask(ctx, intent, params).execute(callback);
                break;
            case 4:
                DebugLog.debug("silentLogTag", "qt登录请求");
                new TokenLoginTask(ctx, intent, params,
                        params.getQt()).execute(callback);
                break;
            default:
                DebugLog.debug("GoLogin", "login type can not process!!");
                break;
        }
    }

    public static synchronized void dispatchTokenLogin(Context ctx,
            Intent intent,
            LoginParams params, NetworkResultCallback callback) {
        if (null == callback || !(callback instanceof NetworkResultCallback)) {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
        // There is no type check here, so the silent task starts whatever login type params
        // carries.
        new SilentLoginTask(ctx, intent, params).execute(callback);
    }

}
