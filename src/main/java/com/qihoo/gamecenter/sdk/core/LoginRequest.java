/*
 * Base class for login requests. Subclasses implement doLogin, and the shared startAuth runs a
 * silent login through LoginDispatcher and turns its reply into a JSON result for resultCallback.
 * A LaunchContext must be set through setLaunchContext before startAuth runs, because startAuth
 * reads its Context and Intent. The listener set with setLoginListener gets the raw auth reply
 * before it is normalized.
 */
package com.qihoo.gamecenter.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.callback.JsonResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;

import org.json.JSONObject;

/**
 * @Description 请求登录
 */
public abstract class LoginRequest {
    /**
     * Stays null until setLaunchContext is called. startAuth and TokenLoginRequest.doLogin
     * dereference it.
     */
    protected LaunchContext launchContext = null;
    protected LoginParams loginParams;
    protected JsonResultCallback resultCallback;
    /**
     * Optional. startAuth skips it when it is null.
     */
    private LoginListener listener;

    public LoginRequest(LoginParams lp, JsonResultCallback resultCallback) {
        loginParams = lp;
        this.resultCallback = resultCallback;
    }

    public void startAuth() {
        LoginDispatcher.dispatchTokenLogin(launchContext.getContext(), launchContext.getIntent(),
                loginParams, new NetworkTaskResult() {

                    @Override
                    public void onResult(String s, Context context) {
                        // super.onResult parses s so that getContent can return the nested content
                        // object as a string, or null when there is none.
                        super.onResult(s, context);
                        handleAuthResult(getContent());
                    }

                    private void handleAuthResult(String result) {
                        // Empty or null content ends handling, so neither the listener nor
                        // resultCallback is called.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        DebugLog.debug("SLoginReq", "LoginReqToSdk auth result=" + result);

                        if (null != listener) {
                            listener.onAuthResult(result);
                        }

                        try {
                            DebugLog.debug("SLoginReq", "auth resultJson=" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            String server_code = jsonObject.optString("server_code", "");
                            // A reply that has access_token counts as success. It is wrapped as
                            // errno 0, with the whole reply under data and server_code defaulting
                            // to an empty string.
                            if (jsonObject.has("access_token")) {
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("errno", 0);
                                jsonObj.put("data", jsonObject);
                                jsonObj.put("server_code", server_code);
                                resultCallback.onResult(jsonObj);

                            } else {
                                // Example: error_code "101" with error "bad" becomes errno 101 and
                                // errmsg "bad". A non-numeric error_code makes Integer.valueOf
                                // throw, the catch below takes it, and resultCallback is not
                                // called.
                                if (jsonObject.has("error_code")) {
                                    JSONObject jo = new JSONObject();
                                    String errno = jsonObject.getString("error_code");
                                    String errmsg = jsonObject.optString("error", "");
                                    jo.put("errno", Integer.valueOf(errno));
                                    jo.put("errmsg", errmsg);
                                    jo.put("server_code", server_code);
                                    resultCallback.onResult(jo);
                                } else if (jsonObject.has("errno")) {
                                }
                            }

                        } catch (Exception e) {
                            // Parse and JSON errors are only logged, and the caller gets no
                            // result.
                            DebugLog.error("SLoginReq", "handle Token Result error!", e);
                        }
                    }
                });
    }

    public abstract void doLogin(boolean authAfterLogin, final LoginListener listener);

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setLaunchContext(LaunchContext cb) {
        launchContext = cb;
    }

    /**
     * Supplies the Context and Intent that are passed to every dispatched task.
     */
    public interface LaunchContext {
        Intent getIntent();

        Context getContext();
    }
}
