/*
 * Runs a login through LoginDispatcher.loginBySdk with no held-back delivery (startTime -1) and
 * maps the reply to a listener result. performLogin records a start step, then the callback's
 * onResult parses the body: errno 0 saves the user's qid and either goes on to startAuthorize or
 * notifies success, while any other errno notifies failure. The log helpers record one statistics
 * step per login type 2 to 5 and record nothing for other types. finishLogin closes the host
 * activity, so every notification ends the screen.
 */
package com.qihoo.gamecenter.sdk.login.plugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.core.NetworkTaskResult;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.login.plugin.register.LoginStatSequence;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkLoginRequest extends LoginRequest {

	public SdkLoginRequest(LoginParams loginParams, JsonResultCallback listener) {
		super(-1, loginParams, listener);
	}

	@Override
	protected void finishLogin() {
		host.finishActivity();
	}

	private void logLoginSuccess(LoginParams loginParams) {
		switch (loginParams.getLoginType()) {
		case 2:
			LoginStatSequence.recordSequence(host.getContext(), "执行用户名密码登录请求成功", false, "", false, false);
			break;
		case 3:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用Token登录请求成功", false, "", false, false);
			break;
		case 4:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用QT登录请求成功", false, "", false, false);
			break;
		case 5:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用短信校验码登录请求成功", false, "", false, false);
			break;
		}
	}
	/**
	 * logLoginFailure and logLoginError use the same labels and differ only in the third
	 * recordSequence argument, true here and false there; handleLoginResult uses logLoginError for
	 * errno 5010 and 5011.
	 */
	private void logLoginFailure(LoginParams loginParams, String errorMsg) {
		switch (loginParams.getLoginType()) {
		case 2:
			LoginStatSequence.recordSequence(host.getContext(), "执行用户名密码登录请求失败", true, errorMsg, false, false);
			break;
		case 3:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用Token登录请求失败", true, errorMsg, false, false);
			break;
		case 4:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用QT登录请求失败", true, errorMsg, false, false);
			break;
		case 5:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用短信校验码登录请求失败", true, errorMsg, false, false);
			break;
		}
	}
	private void logLoginStart(LoginParams loginParams) {
		switch (loginParams.getLoginType()) {
		case 2:
			LoginStatSequence.recordSequence(host.getContext(), "执行用户名密码登录请求开始", false, "", false, false);
			break;
		case 3:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用Token登录请求开始", false, "", false, false);
			break;
		case 4:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用QT登录请求开始", false, "", false, false);
			break;
		case 5:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用短信校验码登录请求开始", false, "", false, false);
			break;
		}
	}
	private void logLoginError(LoginParams loginParams, String errorMsg) {
		switch (loginParams.getLoginType()) {
		case 2:
			LoginStatSequence.recordSequence(host.getContext(), "执行用户名密码登录请求失败", false, errorMsg, false, false);
			break;
		case 3:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用Token登录请求失败", false, errorMsg, false, false);
			break;
		case 4:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用QT登录请求失败", false, errorMsg, false, false);
			break;
		case 5:
			LoginStatSequence.recordSequence(host.getContext(), "执行使用短信校验码登录请求失败", false, errorMsg, false, false);
			break;
		}
	}
	@Override
	public void performLogin(final boolean toAuthorize, final boolean isConvertLoginQhGame) {
		logLoginStart(loginParams);
		LoginDispatcher.loginBySdk(host.getContext(), host.getIntent(), loginParams, new NetworkTaskResult() {

			// Receives the body from getContent(), not the raw onResult argument.
			private void handleLoginResult(Context context, String result){
				boolean handleFailures = true;
				if (!TextUtils.isEmpty(result)) {
					DebugLog.debug("LoginReqToSdk", "LoginReqToSdk login result=" + result);
					try {
						JSONObject resultJson = new JSONObject(result);
						
						// A missing errno reads as -1 and is treated as a failure.
						int errno = resultJson.optInt("errno", -1);
						if (errno == 0) {
							JSONObject userObject = resultJson.optJSONObject("user");
							if (userObject != null && userObject.has("qid")) {
								// The qid is saved only when the user object carries one.
								SessionInfo.saveQid(context, userObject.getString("qid"));
							}
							logLoginSuccess(loginParams);
							// With toAuthorize the listener hears from the authorization step
							// instead, so this reply itself is not delivered.
							if (toAuthorize) {
								startAuthorize(isConvertLoginQhGame);
							}else{
								notifyLogin(resultJson);
							}
							
						} else {
							// For login type 4 a positive errno turns the host's loading state on
							// before the failure is delivered; a negative errno such as -1 does
							// not.
							if (loginParams.getLoginType() == 4 && errno > 0) {
								host.setLoading(true);
							}
							// The reply keeps its own errno, since notifyLoginFail only fills in a
							// missing one; notifyLoginFail runs finishLogin before the statistics
							// below are recorded.
							notifyLoginFail(resultJson);
							if(errno != 5010 && errno != 5011){
								logLoginFailure(loginParams, "" + errno);
							}else{
								logLoginError(loginParams, "" + errno);
							}
							
						}
						// Reached only when nothing above threw a JSONException; both errno
						// branches count as handled.
						handleFailures = false;
					} catch (JSONException e) {
						DebugLog.error("LoginReqToSdk", "handle login res error!", e);
						logLoginFailure(loginParams, "handle login res error!");
					}
				} else {
					host.setNetworkError(true);
					logLoginFailure(loginParams, "network login res error!");
				}
				
				// Example: an empty body reaches the listener as inner_errno 4005, inner_errmsg
				// "login get qt failed!" and errno -1.
				if (handleFailures) {
					DebugLog.debug("LoginReqToSdk", "get qt failed in sdk req");
					JSONObject json = createErrorJson(true);
					notifyLoginFail(json);
				}
			}
			
			@Override
			public void onResult(String result, Context context) {
				super.onResult(result, context);
				handleLoginResult(context, getContent());
			}
			
			@Override
			public void onJsonResult(JSONObject result, Context context) {
				if (result != null) {
					try {
						int errno = result.getInt("error_code");
						if (errno != 0 && TextUtils.isEmpty(SessionInfo.getQid())) {
							showCenterToast(context, errno, result.getString("error_msg"), true);
						}
					} catch (JSONException e) {
						DebugLog.error("LoginReqToSdk", "show toast error!", e);
					}
				}
			}
			
		}, isConvertLoginQhGame);
	}

}
