/*
 * Base for the login flows: a subclass's performLogin sends a request and passes the parsed reply
 * to notifyLogin, notifyLoginFail or startAuthorize, and each of these ends in notifyLogin.
 * notifyLogin hands the JSON to the listener and then calls the subclass's finishLogin.
 * startAuthorize runs a second, authorization request and turns its reply into either a success
 * object with errno 0 or a failure. The host supplies the context, intent and activity control,
 * and must be set with setHost before any method that reads it runs.
 */
package com.qihoo.gamecenter.sdk.login.plugin.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.sdk.callback.SdkCallback;
import com.qihoo.gamecenter.sdk.core.NetworkTaskResult;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.login.plugin.register.LoginStatSequence;
import com.qihoo.gamecenter.sdk.login.plugin.register.RealNameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginRequest {

	/**
	 * Calls the request makes into the screen that owns it; startLogin restarts a login with
	 * changed params, as ServiceLoginRequest does.
	 */
	public static interface LoginHost {
		public void startLogin(JsonResultCallback listener,
				LoginParams loginParams, boolean needDelay, boolean toAuthorize,
				boolean isConvertLoginQhGame);

		public Context getContext();

		public void setNetworkError(boolean networkError);

		public void setCancelable(boolean b);

		public void setSdkCallback(SdkCallback callback);

		public Intent getIntent();

		public void finishActivity();

		public SdkCallback getSdkCallback();

		public void setLoading(boolean b) ;
	}

	protected LoginParams loginParams;
	protected JsonResultCallback listener;
	protected LoginHost host = null;
	/**
	 * Millis when the request began; zero or less turns off the hold-back in deliverResult.
	 */
	private long startTime;
	/**
	 * Created on the constructing thread, so delayed results are posted to that thread's looper,
	 * and construction needs a thread with a looper.
	 */
	private Handler handler = new Handler();

	public LoginRequest(long startTime, LoginParams loginParams,
			JsonResultCallback listener) {
		this.startTime = startTime;
		this.loginParams = loginParams;
		this.listener = listener;
	}

	/**
	 * Only records statistics for the authorization reply and never notifies the listener. Keys
	 * are checked in the order access_token, error_code, errno, so a reply holding both
	 * access_token and errno counts as success. On success it also starts the real-name check,
	 * which casts the host context to Activity.
	 */
	private void handleAuthResult(String authResultString) {
		JSONObject authResult = null;
		try {
			authResult = new JSONObject(authResultString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (authResult != null) {
			if (authResult.has("access_token")) {
				LoginStatSequence.recordSequence(host.getContext(), "授权登录成功", true, "", true, false);
				RealNameUtils.startRealNameCheck((Activity) host.getContext());
			} else if (authResult.has("error_code")) {
				String errno = "";
				try {
					errno = authResult.getString("error_code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String errmsg = authResult.optString("error", "");
				LoginStatSequence.recordSequence(host.getContext(), "授权登录失败", true, "errno:" + errno + ",errmsg:" + errmsg, false, false);
			} else if (authResult.has("errno")) {
				String errno = "";
				try {
					errno = authResult.getString("errno");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LoginStatSequence.recordSequence(host.getContext(), "授权登录失败", true, "" + errno, false, false);
			} else {
				LoginStatSequence.recordSequence(host.getContext(), "授权登录失败", true, "" + authResult, false, false);
			}
		} else {
			// Reached when the string is null or is not valid JSON.
			LoginStatSequence.recordSequence(host.getContext(), "授权登录失败", true, "授权结果为null", false, false);
		}
	}

	/**
	 * Builds the fallback failure body with inner_errno 4005 when isLogin is true, else 4003; it
	 * has no errno key, so notifyLoginFail adds errno -1 to it.
	 */
	protected JSONObject createErrorJson(boolean isLogin) {
		JSONObject obj = null;
		int inner_errno = isLogin ? 4005 : 4003;
		String inner_errmsg = isLogin ? "login get qt failed!"
				: "login get token failed!";
		try {
			obj = new JSONObject();
			obj.put("inner_errno", inner_errno);
			obj.put("inner_errmsg", inner_errmsg);
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * Called by notifyLogin after every delivery, even when the listener is absent or cancelled.
	 */
	protected abstract void finishLogin();

	public void setListener(JsonResultCallback listener) {
		this.listener = listener;
	}

	public void setHost(LoginHost host) {
		this.host = host;
	}

	/**
	 * Example: with startTime 1200 ms ago, lefttime is 1800 and the result is posted after 1.8 s;
	 * after 3500 ms lefttime is negative and it is delivered at once.
	 */
	protected void deliverResult(final JSONObject json) {
		if (startTime > 0) {
			long pastedTime = System.currentTimeMillis() - startTime;
			DebugLog.debug("LoginReq", "pastedTime=" + pastedTime);
			// the result is held back until 3 seconds after the request started
			final long lefttime = 3000L - pastedTime;
			// A pastedTime of 0, or a clock that went backwards, also delivers at once.
			if (pastedTime > 0 && lefttime > 0) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						notifyLogin(json);
					}
				}, lefttime);
				DebugLog.debug("LoginReq", "lefttime=" + lefttime);
			} else {
				notifyLogin(json);
			}
		} else {
			notifyLogin(json);
		}
	}

	public abstract void performLogin(boolean toAuthorize, boolean isConvertLoginQhGame);

	/**
	 * Adds errno -1 only when the key is missing, so a server errno is kept; a null json is passed
	 * on unchanged.
	 */
	protected void notifyLoginFail(JSONObject json) {
		if (json != null && !json.has("errno")) {
			try {
				json.put("errno", -1);
			} catch (JSONException e) {
				DebugLog.error("LoginReq", "notifyLoginFail error!", e);
			}
		}
		notifyLogin(json);
	}
	
	/**
	 * 公共方法处理授权
	 */
	public void startAuthorize(final boolean isConvertLoginQhGame) {
		LoginStatSequence.recordSequence(host.getContext(), "授权登录开始", false, "", false, false);
		LoginDispatcher.authorize(host.getContext(), host.getIntent(), loginParams, new NetworkTaskResult() {
			
			@Override
			public void onResult(String result, Context context) {
				super.onResult(result, context);
				// The parameter is replaced with getContent(), so the body handled below is the
				// task's own stored content.
				result = getContent();
				// Statistics are recorded before the listener is told anything.
				handleAuthResult(result);
				// Stays true unless one of the three known shapes is handled, so invalid JSON, a
				// reply without those keys, or a non-numeric error_code (Integer.valueOf throws,
				// caught below) ends in the generic 4003 failure.
				boolean handleFailures = true;
				if (!TextUtils.isEmpty(result)) {
					DebugLog.debug("LoginReq", "LoginReqToSdk auth result received");

					try {
						DebugLog.debug("LoginReq", "auth resultJson length=" + result.length());
						JSONObject resultJson = new JSONObject(result);
						String sc = resultJson.optString("server_code", "");

						if (resultJson.has("access_token")) {
							JSONObject json = new JSONObject();
							json.put("errno", 0);
							json.put("data", resultJson);
							json.put("server_code", sc);
							// Only this success path goes through deliverResult, so only it can be
							// held back.
							deliverResult(json);
							handleFailures = false;
						} else if (resultJson.has("error_code")) {
							JSONObject json = new JSONObject();
							String error_code = resultJson.getString("error_code");
							String error = resultJson.optString("error", "");
							// The code arrives as a string, e.g. "12", and is sent on as the
							// integer 12.
							json.put("errno", Integer.valueOf(error_code));
							json.put("errmsg", error);
							json.put("server_code", sc);
							notifyLoginFail(json);
							handleFailures = false;
						} else if (resultJson.has("errno")) {
							// The server object is passed on as it is.
							notifyLoginFail(resultJson);
							handleFailures = false;
						}
					} catch (Exception e) {
						DebugLog.error("LoginReq", "handle Token Result error!", e);
					}
				} else {
					// An empty reply flags a network error and then falls through to the generic
					// failure below.
					host.setNetworkError(true);
				}
				if (handleFailures) {
					DebugLog.debug("LoginReq", "auth failed!");
					JSONObject json = createErrorJson(false);
					notifyLoginFail(json);
				}
				
			}
		},isConvertLoginQhGame);
	}
	
	/**
	 * The listener is skipped when null or cancelled, but finishLogin still runs, so the host
	 * activity is closed either way.
	 */
	protected void notifyLogin(JSONObject json) {
		if (listener != null && !listener.isCancelled()) {
			DebugLog.debug("LoginReq",
					"notifyLogin errno=" + (json != null ? json.optString("errno") : "null"));
			listener.onResult(json);
		}
		finishLogin();
	}

}
