/*
 * Runs a login through LoginDispatcher.loginByService and, when the service is slow or rejects the
 * request with one of a few codes, restarts the login through the host using credentials from
 * loginParams. performLogin sends the request and posts a 15 s timer; the reply callback and the
 * timer share serviceResponded and fallbackDone. The timer acts only if no reply has come, and
 * once it sets fallbackDone, later replies notify no one. Because startTime is the construction
 * time, a success sent through startAuthorize reaches the listener no sooner than 3 s after
 * construction.
 */
package com.qihoo.gamecenter.sdk.login.plugin.callback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.login.plugin.register.LoginStatSequence;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLoginRequest extends LoginRequest {

	/**
	 * Set on the first service reply; the timer falls back only while this is false.
	 */
	private boolean serviceResponded = false;
	/**
	 * Set once the timer has restarted the login; from then on handleServiceResult sends nothing
	 * to the listener.
	 */
	private boolean fallbackDone = false;

	public ServiceLoginRequest(LoginParams loginParams,
			JsonResultCallback listener) {
		super(System.currentTimeMillis(), loginParams, listener);
	}

	/**
	 * Parses the whole reply again; returns null when it is not JSON or has no user object.
	 */
	private JSONObject getUserJson(String resultString) {
		JSONObject json = null;
		try {
			JSONObject resultJson = new JSONObject(resultString);
			json = resultJson.optJSONObject("user");
		} catch (Exception e) {
			DebugLog.debug("LoginReqToService", "getUserJson error", e);
		}
		return json;
	}

	@Override
	protected void finishLogin() {
		host.finishActivity();
	}

	@Override
	public void performLogin(final boolean toAuthorize, final boolean isConvertLoginQhGame) {
		EventTracker.onEvent(host.getContext(),"360sdk_login_account_login_appstore_start");
		LoginStatSequence.recordSequence(host.getContext(), "手机助手服务登录开始", false, "", false, false);
		LoginDispatcher.loginByService(host.getContext(), host.getIntent(), loginParams, host.getSdkCallback(), new NetworkResultCallback() {

			private void handleServiceResult(String result) {
				serviceResponded = true;
				boolean handleFailures = true;
				if (!TextUtils.isEmpty(result)) {
					DebugLog.debug("LoginReqToService", "LoginReqToService result=" + result);
					try {
						JSONObject resultJson = new JSONObject(result);
						int errno = resultJson.optInt("errno", -1);
						
						if (errno == 0) {
							
							JSONObject userObject = getUserJson(result);
							if (userObject != null && userObject.has("qid")) {
								SessionInfo.saveQid(host.getContext(), userObject.getString("qid"));
							}
							LoginStatSequence.recordSequence(host.getContext(), "手机助手服务登录成功", false, "", false, false);
							// After a fallback the qid and statistics are still recorded, but no
							// second result reaches the listener.
							if (fallbackDone) {
								return;
							}
							if(toAuthorize){
								startAuthorize(isConvertLoginQhGame);
							}else{
								notifyLogin(resultJson);
							}
							
						} else {
							host.setCancelable(true);
							// Retry case: errno is one of the four listed codes and at least one
							// of account, token, qt or phone is set; every other error is final.
							if ((4010207 == errno || errno == 5099 || errno == 99102 || -8 == errno)  && (!TextUtils.isEmpty(
									loginParams.getAccount())|| !TextUtils
									.isEmpty(loginParams.getToken()) ||!TextUtils
									.isEmpty(loginParams.getQt())
										|| !TextUtils.isEmpty(loginParams.getPhone()))) {
								LoginStatSequence.recordSequence(host.getContext(), "手机助手服务登录失败", false, "" + errno, false, false);
								// Closes the host activity before the new login starts; the return
								// below skips the generic failure.
								finishLogin();
								// The type comes from the first non-empty field: phone 5, account
								// 2, token 3, qt 4; startLogin is then called with needDelay true.
								if (!fallbackDone) {
									//当支持短信登录时 优先短信
									if (!TextUtils.isEmpty(loginParams.getPhone())) {
										loginParams.setLoginType(5);
									} else if (!TextUtils.isEmpty(loginParams.getAccount())) {
										loginParams.setLoginType(2);
									} else if (!TextUtils
											.isEmpty(loginParams.getToken())) {
										loginParams.setLoginType(3);
									} else if (!TextUtils
											.isEmpty(loginParams.getQt())) {
										loginParams.setLoginType(4);
									}
									host.startLogin(listener, loginParams, true, toAuthorize,isConvertLoginQhGame);
								}
								return;
							} else {
								LoginStatSequence.recordSequence(host.getContext(), "手机助手服务登录失败", true, "" + errno, false, false);
								// Only 99102 and -8 clear the host's SdkCallback, and only here,
								// where no credential allowed a retry.
								if (99102 == errno || -8 == errno) {
									host.setSdkCallback(null);
								}
								// errno was read with a default of -1, so a reply lacking the key
								// gets errno -1 written before delivery.
								if (!resultJson.has("errno")) {
									resultJson.put("errno", -1);
								}
								if(!fallbackDone){
									notifyLoginFail(resultJson);
								}
							}
						}
						handleFailures = false;
					} catch (JSONException e) {
						DebugLog.error("LoginReqToService", "handleAuthResult error!", e);
					}
				}
				// Covers an empty or unparsable reply; after a fallback even this is dropped.
				if (handleFailures && !fallbackDone) {
					DebugLog.debug("LoginReqToService", "get qt failed!");
					JSONObject json = createErrorJson(true);
					notifyLoginFail(json);
				}
			}

			@Override
			public void onResult(String result, Context context) {
				handleServiceResult(result);
			}
		});
		
		// Fires 15000 ms after the request on the calling thread's looper and is never cancelled,
		// so it also runs after a reply; serviceResponded makes it do nothing then.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				DebugLog.debug("LoginReqToService", "wait service login timeout, service returned", serviceResponded);
				if (!serviceResponded) {
					// Uses the same priority as the retry case; with no credential there is no
					// fallback, and the request keeps waiting for the service.
					boolean canLoginBySelf = false;
					if (!TextUtils.isEmpty(loginParams.getPhone())) {
						loginParams.setLoginType(5);
						canLoginBySelf = true;
					} else if (!TextUtils.isEmpty(loginParams.getAccount())) {
						loginParams.setLoginType(2);
						canLoginBySelf = true;
					} else if (!TextUtils.isEmpty(loginParams.getToken())) {
						loginParams.setLoginType(3);
						canLoginBySelf = true;
					} else if (!TextUtils
							.isEmpty(loginParams.getQt())) {
						loginParams.setLoginType(4);
						canLoginBySelf = true;
					}
					DebugLog.debug("LoginReqToService", "can login by self: ", canLoginBySelf);
					if (canLoginBySelf) {
						host.startLogin(listener, loginParams, true, toAuthorize,isConvertLoginQhGame);
						// Set after startLogin, which marks any later service reply as stale.
						fallbackDone = true;
					}
				}
			}
		}, 15000);
		
	}

}
