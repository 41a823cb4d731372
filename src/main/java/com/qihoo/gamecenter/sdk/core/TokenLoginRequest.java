/*
 * Login request that runs a dispatched login, reports the raw reply to the listener, and on
 * success can start authorization. doLogin stores the listener and then passes loginParams to
 * LoginDispatcher.dispatchLogin, so the login type chosen there decides which task runs. When the
 * reply content has errno 0 and authAfterLogin is true, it calls the inherited startAuth, which
 * sends its outcome to resultCallback.
 */
package com.qihoo.gamecenter.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.callback.JsonResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

import org.json.JSONObject;

/**
 * @Description token登录请求
 */
public class TokenLoginRequest extends LoginRequest {

    public TokenLoginRequest(LoginParams lp, JsonResultCallback resultCallback) {
        super(lp, resultCallback);
    }

    @Override
    public void doLogin(final boolean authAfterLogin, final LoginListener listener) {
        setLoginListener(listener);
        // launchContext must already be set, because it is dereferenced here.
        LoginDispatcher.dispatchLogin(launchContext.getContext(), launchContext.getIntent(), loginParams, new NetworkTaskResult() {

            @Override
            public void onResult(String s, Context context) {
                super.onResult(s, context);
                // The listener gets the raw reply s before content is extracted. It is called
                // without a null check, so it must be non-null.
                listener.onLoginResult(s, loginParams);

                handleLoginResult(context, getContent());
            }

            private void handleLoginResult(Context ctx, String result) {
                // Missing content, whether from an empty reply, unparsable text or no content
                // object, ends handling, so authorization never starts.
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                DebugLog.debug("SLoginReqToSdk", "SLoginReqToSdk login result=" + result);

                JSONObject jsonObject = JsonUtils.parse(result);

                // A missing errno counts as -1, so only an explicit 0 is treated as success. For
                // example, errno 0 with authAfterLogin true leads to startAuth.
                if (jsonObject.optInt("errno", -1) == 0) {
                    JSONObject userObject = jsonObject.optJSONObject("user");
                    if (userObject != null) {
                        if (userObject.has("qid")) {
                        }
                    }

                    // The type checks below only log. startAuth runs for any login type once login
                    // has succeeded.
                    if (authAfterLogin) {
                        // 调用加载授权
                        if (null != loginParams && loginParams.getLoginType() == 4) {
                            DebugLog.debug("silentLogTag", "使用QT登录成功，开始授权  --> start");
                        }

                        if (null != loginParams && loginParams.getLoginType() == 2) {
                            DebugLog.debug("silentLogTag", "使用帐号密码登录成功 ，开始授权  --> start");
                        }

                        startAuth();
                    }
                }
            }
        });
    }

}
