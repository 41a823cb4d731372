/*
 * Decides whether the current user may be logged in automatically and reports the answer to a
 * dispatcher callback as a small JSON string. execute checks the network and then binds an account
 * service through LoginService. The connection callback asks for the user list. The list callback
 * posts a state check to the handler created in execute, which consults LoginService in a fixed
 * order and then releases it. Every answer, early exits included, goes through dispatchResult, so
 * the callback runs on the handler's thread rather than inside a service callback.
 */
package com.qihoo.gamecenter.sdk.login.plugin.autologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.PluginTask;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.callback.AccountServiceListener;
import com.qihoo.gamecenter.sdk.login.plugin.callback.LoginService;
import com.qihoo.gamecenter.sdk.login.plugin.callback.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.register.DispatcherLauncher;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;

import java.util.LinkedList;

public class CheckAutoLoginTask implements PluginTask.Executable,
        AccountServiceListener, UserListListener {

    /**
     * Context from the constructor; this one, not the context passed to execute, is handed to
     * LoginService.
     */
    private Context context;
    private Intent loginIntent;
    private LoginService loginService;

    /**
     * Created in execute on the calling thread, so that thread needs a Looper; results and the
     * state check are posted here.
     */
    private Handler handler;

    private IDispatcherCallback callback;

    public CheckAutoLoginTask(Context context) {
        this.context = context;
    }

    private void fetchRemoteUserList(UserListListener listener) {
        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"fetchRemoteUserList Entry!"});
        loginService.fetchUserList(listener);
    }

    /**
     * Posts the result instead of calling back inline, so onFinished runs later on the handler's
     * thread; nothing is delivered before execute has created the handler, and a null callback is
     * skipped.
     */
    private void dispatchResult(final String result) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CheckAutoLoginTask.this.callback != null) {
                        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{ "result is" + result });
                        CheckAutoLoginTask.this.callback.onFinished(result);
                    }
                }
            }, 0);
        }
    }

    /**
     * Order matters: a logout last time rules out auto login before either check is tried, and the
     * service-based check is tried before the local one. The parsed list is stored on the service
     * first so the checks see it; every branch reports errno 0 and only the autologin field
     * differs.
     */
    private void checkAutoLoginState(LinkedList list) {
        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"checkAutoLoginState Entry!"});
        this.loginService.setUserList(list);
        if (this.loginService.isLogoutLastTime()) {
            DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"detect can not auto login due to logout last time!"});
            dispatchResult("{\"errno\":0, \"autologin\":\"false\"}");
            return;
        }
        if (loginService.canAutoLoginByService(true)) {
            DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"detect can auto login by service"});
            dispatchResult("{\"errno\":0, \"autologin\":\"true\"}");
            return;
        }
        if (loginService.canAutoLoginByLocal(true)) {
            dispatchResult("{\"errno\":0, \"autologin\":\"true\"}");
            return;
        }
        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"detect can not auto login at all!"});
        dispatchResult("{\"errno\":0, \"autologin\":\"false\"}");
    }

    /**
     * Debug aid only: logs each entry, writing "null" for null items and "list null" for a null
     * array.
     */
    private void logUserList(String[] userList) {
        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"userList="});
        if (userList != null) {
            for (String item : userList) {
                if (item != null)
                    DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{item});
                else
                    DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"null"});
            }
        }
        else {
            DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{ "list null" });
        }
    }

    @Override
    public void onAccountServiceDisconnected() {
        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"onAccountSvcDisConnected Entry!"});
    }

    @Override
    public void execute(Context context, Intent intent, IDispatcherCallback callback) {
        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"begin CheckAutoLoginTask... "});
        this.loginIntent = intent;
        this.handler = new Handler();

        this.callback = callback;

        // A new LoginService is built on every execute, from the constructor's context and this
        // call's intent.
        this.loginService = new LoginService(this.context, intent);
        // Without network the task answers false at once and never binds the service.
        if (!DispatcherLauncher.isNetworkAvailable(context)) {
            DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"net work unavilable! can not auto login"});
            dispatchResult("{\"errno\":0, \"autologin\":\"false\"}");
            return;
        }

        // Continues asynchronously in onAccountServiceConnected.
        this.loginService.bindAccountService(this);
    }

    @Override
    public void onAccountServiceConnected(boolean isReConnect) {
        DebugLog.debug("Plugin.CheckAutoLoginTask", "service interface ", this.loginService.getServiceInterface() == null ? "null!" : "getted!");
        // Passes this task as the listener, so the list arrives in onGotUserList.
        fetchRemoteUserList(this);
    }

    @Override
    public void onGotUserList(String[] userList) {
        DebugLog.debug("Plugin.CheckAutoLoginTask", new Object[]{"onGotUserList Entry!"});
        logUserList(userList);
        // Parsing happens on the callback's thread; only the state check and the release are moved
        // onto the handler.
        final LinkedList list = this.loginService.parseUserList(userList);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CheckAutoLoginTask.this.checkAutoLoginState(list);
                // Releasing after the check, in the same runnable, keeps the service available
                // while the checks read it.
                CheckAutoLoginTask.this.loginService.release();
            }
        });
    }
}
