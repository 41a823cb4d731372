/*
 * Runs a chain of silent logins that needs no user input. It tries the stored qt first, then the
 * stored account and password, and finally a random registration followed at once by a login with
 * the new account. silentLogin picks the step, and doSilentLogin sends a TokenLoginRequest. The
 * doSilentLogin listener reads content.errno from the JSON result: on success it uploads the qid
 * once and records events; on a failure that is not network-like it clears that credential, marks
 * it in a static flag and calls silentLogin again. The two static flags are shared by every call
 * in the process, and resetTags clears them when a chain ends.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.HashUtils;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.core.LoginListener;
import com.qihoo.gamecenter.sdk.core.LoginRequest;
import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;
import com.qihoo.gamecenter.sdk.core.ResultCallback;
import com.qihoo.gamecenter.sdk.core.TaskHandler;
import com.qihoo.gamecenter.sdk.core.TaskInfo;
import com.qihoo.gamecenter.sdk.core.TokenLoginRequest;
import com.qihoo.gamecenter.sdk.core.task.LoginUploadTask;
import com.qihoo.gamecenter.sdk.core.task.RandomRegisterTask;
import com.qihoo.gamecenter.sdk.login.plugin.callback.JsonResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.suspend.config.CloudControl;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SilentLoginUtils {

	/**
	 * Set to true after a qt login fails for a reason that is not network-like, so that
	 * re-entering silentLogin skips the qt branch; only resetTags or setQtTagged clear it.
	 */
	private static AtomicBoolean qtTagged = new AtomicBoolean(false);
	/**
	 * Set to true after a stored-account login fails for a reason that is not network-like, so
	 * that re-entering silentLogin falls through to registration; the qt failure path sets it back
	 * to false.
	 */
	private static AtomicBoolean accountTagged = new AtomicBoolean(false);
	
	/**
	 * Every parse helper reads from the nested "content" object, and each call parses the whole
	 * string again, so the listener parses one result several times.
	 */
	private static JSONObject parseContent(String data) {
		JSONObject jsonObject = JsonUtils.parse(data);
		return JsonUtils.getJSONObject(jsonObject, "content");
	}

	private static JSONObject parseUser(String data) {
		JSONObject jsonObject = parseContent(data);
		return JsonUtils.getJSONObject(jsonObject, "user");
	}

	private static String parseErrmsg(String data) {
		JSONObject jsonObject = parseContent(data);
		return JsonUtils.getString(jsonObject, "errmsg");
	}

	/**
	 * The qid sits one level deeper, at content.user.qid.
	 */
	private static String parseQid(String data) {
		JSONObject jsonObject = parseUser(data);
		return JsonUtils.getString(jsonObject, "qid");
	}

	private static int parseErrno(String data) {
		JSONObject jsonObject = parseContent(data);
		return JsonUtils.getInt(jsonObject, "errno");
	}
	
	/**
	 * Only a non-empty stored qt counts; the flag check is done separately in silentLogin.
	 */
	private static boolean hasQtLogin(Context context){
		boolean hasLogin=false;
		
		String qt = LoginPrefs.getQt(context);
		if(!TextUtils.isEmpty(qt)){
			hasLogin=true;
		}
		
		return hasLogin;
	}
	
	/**
	 * Both the account and the password must be non-empty; either one missing sends silentLogin on
	 * to registration.
	 */
	private static boolean hasAccountCredentials(Context context){
		boolean hasLogin=false;
		
		String password = LoginPrefs.getPassword(context);
		String acc = LoginPrefs.getAccount(context);
		if(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(acc)){
			hasLogin=true;
		}
		
		return hasLogin;
	}

	/**
	 * Ends a chain, so the next silentLogin starts again from the qt branch; it is called on
	 * success, on network-like failures, after a post-registration login and after a registration
	 * error.
	 */
	private static void resetTags(){
		qtTagged.set(false);
		accountTagged.set(false);
	}
	
	/**
	 * Lets outside code mark the qt branch as used up, or open it again, without going through a
	 * login.
	 */
	public static void setQtTagged(boolean b){
		qtTagged.set(b);
	}

	// Hides secret values in logs, only telling whether one is set
	private static String mask(String value) {
		return TextUtils.isEmpty(value) ? "" : "***";
	}
	
	/**
	 * 根据登录的类型与参数来生成登录参数
	 * @param bSilent 是否静默方式登录
	 * @param loginType 登录类型： 2. 帐号密码，4. qt
	 */
	public static LoginParams newLoginParams(boolean bSilent, int loginType) {
		LoginParams loginParams = new LoginParams();

		loginParams.setSilent(bSilent);
		loginParams.setLoginType(loginType);

		return loginParams;
	}

	/**
	 * Returns true as soon as any network reports connected or connecting; a null service, a null
	 * array or any thrown error gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity == null)
				return false;
			NetworkInfo info[] = connectivity.getAllNetworkInfo();
			if (info != null)
				for (NetworkInfo anInfo : info)
					if (anInfo.isConnectedOrConnecting()) {
						return true;
					}

		} catch (Throwable t) {
		}
		return false;
	}
	
	/**
	 * Reads the orientation from the current configuration; this intent is used only by the random
	 * registration task.
	 */
	private static Intent buildContainerIntent(Context context) {
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandscape);
		intent.putExtra("function_code", 257);
		intent.putExtra("hide_wellcom", false);
		intent.putExtra("autologin_noui", true);
		intent.putExtra("show_dlg_on_failed_autologin", false);
		intent.putExtra("_onekey_login_slient", false);
		return intent;
	}
	
	/**
	 * The JsonResultCallback given here does nothing, so results come back only through the
	 * LoginListener passed to doLogin.
	 */
	private static LoginRequest startLogin(final Context context, final Intent intent, LoginParams loginParams, final ResultCallback callback){
		LoginRequest loginReq=new TokenLoginRequest(loginParams, new JsonResultCallback() {
			@Override
			public void onResult(JSONObject json) {
			}
		});
		bindContext(context, intent, loginReq, callback);
		return loginReq;
	}
	
	/**
	 * The launch context hands the login request the captured context and intent unchanged.
	 */
	private static void bindContext(final Context context, final Intent intent, LoginRequest loginReq, final ResultCallback callback) {
		loginReq.setLaunchContext(new LoginRequest.LaunchContext() {

			@Override
			public Context getContext() {
				return context;
			}

			@Override
			public Intent getIntent() {
				return intent;
			}
		});
	}
	
	/**
	 * 登录
	 * @param context 上下文
	 * @param loginParams 登录参数
	 * @param isLandscape 横竖屏 true:横屏， false 竖屏
	 * @param callback 返回结果
	 */
	public static void doSilentLogin(final Context context, final Intent intent, LoginParams loginParams, final boolean isLandscape, final ResultCallback callback) {
		// When offline the method returns without calling the callback and without recording an
		// event.
		if(!isNetworkConnected(context)){
			DebugLog.log("silentLogTag", "断网了，88-->end");
			return;
		}

		LoginRequest loginReq = startLogin(context, intent, loginParams, callback);
		loginReq.doLogin(isLandscape, new LoginListener() {

			@Override
			public void onAuthResult(String result) {
				// Only the auth result reaches the caller's callback; onLoginResult below never
				// calls it.
				if (callback != null) {
					DebugLog.log("silentLogTag", "授权回调  --> end ");
					callback.onResult(result);
				}
			}

			@Override
			public void onLoginResult(String result, LoginParams loginParams) {
				
				DebugLog.log("silentLogTag", "登录结果返回：loginType:"+loginParams.getLoginType()+",result" + result);
				
				DebugLog.logValue("SilentLoginUtils", "result:", result);
				
				// 登录成功
				if (parseErrno(result) == 0) {
					
					// 上传QID到服务端
					final String qid = parseQid(result);
					// The upload runs once per qid: markQidUploaded is called only when the upload
					// reply has errno 0, so a failed upload is tried again on the next successful
					// login.
					boolean isuploaded = LoginPrefs.isQidUploaded(context,qid);
					if (!isuploaded) {
						LoginUploadTask loginUploadTask = new LoginUploadTask(context, qid);
						loginUploadTask.upload(new NetworkResultCallback() {
							@Override
							public void onResult(String response, Context context) {
								DebugLog.log("SilentLoginUtils", "XXXXXXXXXXXXXXXXX===="+response);
								JSONObject content = JsonUtils.getJSONObject(JsonUtils.parse(response), "content");
								int errno = JsonUtils.getInt(content, "errno");
								String errmsg = JsonUtils.getString(content, "errmsg");
								if(errno == 0) {
									DebugLog.log("SilentLoginUtils", "===errmsg=="+errmsg);
									EventTracker.onEvent(context, "silentlogin_uploadmsg_success");
									LoginPrefs.markQidUploaded(context,qid);
								}else {
									DebugLog.log("SilentLoginUtils", "== ssss=errmsg=="+errmsg);
									EventTracker.onEvent(context, "silentlogin_uploadmsg_failed",errno, errmsg);
								}
							}
						});
					}else{
						DebugLog.log("SilentLoginUtils", "==========不再上传===========");
					}
					
					//登录成功，重置标记tag
					resetTags();
					
					// Type 4 is a qt login and type 2 an account login, matching the values
					// silentLogin and loginWithNewAccount set.
					if (loginParams != null && loginParams.getLoginType() == 4) {
						// 使用QT登录成功
						DebugLog.log("silentLogTag", "使用QT登录成功  --> end");
						EventTracker.onEvent(context, "silent_loginbyQt_success");
					}
					if (loginParams != null && loginParams.getLoginType() == 2) {
						// 使用账号密码登录成功
						DebugLog.log("silentLogTag", "使用帐号密码登录成功  --> end");
						// isRegistLoginJust is true only for the login that loginWithNewAccount
						// starts right after registering; silentLogin passes a bare Intent, so its
						// logins count as stored-account logins.
						if(intent != null && intent.getBooleanExtra("isRegistLoginJust", false)){
							EventTracker.onEvent(context, "silent_registerLoginbyAccount_success");
						}else{
							EventTracker.onEvent(context, "silent_loginbyAccount_success");
						}
					}

					// Recorded for every successful login, whatever the type, alongside the
					// type-specific event above.
					EventTracker.onEvent(context, "silent_login_success");
					
				} else {
					//1. QT登录失败
					if(loginParams.getLoginType() == 4){
						//网络异常：-1, -2, -4
						if (parseErrno(result) == -1 || parseErrno(result) == -2 || parseErrno(result) == -4) {
							// Errno -1, -2 and -4 are treated as network errors: the qt is kept
							// and the chain stops, so the next silentLogin tries the same qt
							// again.
							DebugLog.log("silentLogTag", "QT登录 登录失败: errno=-1 --> end");
							resetTags();
							EventTracker.onEvent(context, "silent_loginbyQt_failed", parseErrno(result), parseErrmsg(result));
						} else {
							// For any other qt error, the qt is cleared and flagged, and
							// accountTagged is cleared so the account branch is open. Example: the
							// qt is rejected and an account is stored, so the re-entry below takes
							// the account branch.
							EventTracker.onEvent(context, "silent_loginbyQt_failed", parseErrno(result), parseErrmsg(result));
							// 1.清除QT 2.用账号密码登录 （如果失败 3.注册）
							DebugLog.log("silentLogTag", "QT登录 登录结果:网络异常内容，" + parseErrmsg(result) + ",errno:" + parseErrno(result));
							qtTagged.set(true);
							accountTagged.set(false);
							
							DebugLog.log("silentLogTag", "QT登录 登录失败:清除QT --> start");
							LoginPrefs.clearQt(context);
							DebugLog.log("silentLogTag", "QT登录 登录失败:清除QT --> end");
							DebugLog.log("silentLogTag", "QT登录 登录失败:清除QT完成，当前QT为 -->"+mask(LoginPrefs.getQt(context)));
							
							// Re-entry checks cloud control and the network again before choosing
							// the next branch.
							silentLogin(context, isLandscape, callback);
						}
					}else if(loginParams.getLoginType() == 2){
						//2. 策略再次登录的账号密码登录失败，或者注册登录的账号密码登录
						//网络异常：-1, -2, -4，误码5010
						if(intent != null && intent.getBooleanExtra("isRegistLoginJust", false)){
							// After a registration, 5010 is grouped with the network errors and
							// keeps the new account; any other error clears it. Both ways the
							// chain stops here and never calls silentLogin, so a failed login
							// cannot start another registration.
							if(parseErrno(result) == -1 || parseErrno(result) == 5010 || parseErrno(result) == -2 || parseErrno(result) == -4){
								//网络异常，
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录，结果：网络异常或者5010错误，不清除账号信息:"+parseErrno(result)+","+parseErrmsg(result));
							}else{
								//非网络异常，清除账号信息
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录, 登录结果:网络异常内容，" + parseErrmsg(result) + ",errno:" + parseErrno(result));
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> start");
								LoginPrefs.clearAccount(context);
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> end ");
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录 登录失败:清除帐号完成，当前账号密码为 --> acc:"
										+ LoginPrefs.getAccount(context) + ",pwd:"
										+ mask(LoginPrefs.getPassword(context)));
							}
							
							DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录，登录错误，流程结束 --> end");
							resetTags();
							EventTracker.onEvent(context, "silent_registerLoginbyAccount_failed", parseErrno(result), parseErrmsg(result));
						}else{
							
							// Stored-account login: network-like errors and 5010 keep the account
							// and end the chain.
							if(parseErrno(result) == -1 || parseErrno(result) == 5010 || parseErrno(result) == -2 || parseErrno(result) == -4){
								//网络异常，
								DebugLog.log("silentLogTag", "帐号密码登录，结果：网络异常或者5010错误，不清除账号信息:"+parseErrno(result)+","+parseErrmsg(result));
								DebugLog.log("silentLogTag", "帐号密码登录，结果：网络异常或者5010错误，流程结束 --> end");
								resetTags();
								EventTracker.onEvent(context, "silent_loginbyAccount_failed", parseErrno(result), parseErrmsg(result));
							}else{
								//非网络异常，清除账号信息
								EventTracker.onEvent(context, "silent_loginbyAccount_failed", parseErrno(result), parseErrmsg(result));
								DebugLog.log("silentLogTag", "帐号密码登录, 登录结果:网络异常内容，" + parseErrmsg(result) + ",errno:"+ parseErrno(result));
								// Other errors clear and flag the account and re-enter. Example:
								// the qt already failed (qtTagged true) and the account now fails,
								// so the third pass finds neither credential and registers.
								accountTagged.set(true);
								
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> start");
								LoginPrefs.clearAccount(context);
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息 --> end ");
								DebugLog.log("silentLogTag", "从注册直接进入帐号密码登录 登录失败:清除帐号完成，当前账号密码为 --> acc:"+ LoginPrefs.getAccount(context) + ",pwd:"+ mask(LoginPrefs.getPassword(context)));

								silentLogin(context, isLandscape, callback);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Starts or continues a chain. A cloud-control state of 0 turns it off, and being offline
	 * stops it; after that the order is qt, then account, then registration, each checked against
	 * its flag.
	 */
	public static void silentLogin(Context context, boolean isLandscape, ResultCallback callback){
		DebugLog.log("silentLogTag", "静默登录方法调起-->start");
		
		int control = CloudControl.getSilentLoginState(context);
		if(control == 0){
			DebugLog.log("silentLogTag", "静默登录方法 云控关闭-->end");
			return;
		}
		
		if(!isNetworkConnected(context)){
			DebugLog.log("silentLogTag", "断网了，88-->end");
			return;
		}
		
		EventTracker.onEvent(context, "silent_login_invoke");
		
		DebugLog.log("silentLogTag", "开始静默登录 --> start");
		DebugLog.log("silentLogTag", "开始静默登录 -->:QT的tag值："+qtTagged.get()+",帐号密码的tag值："+accountTagged.get());
		// Even with a qt stored, it is skipped once qtTagged is set during this chain.
		if(hasQtLogin(context) && !qtTagged.get()){
			//使用QT登录
			DebugLog.log("silentLogTag", "使用QT登录 --> start");
			DebugLog.log("silentLogTag", "使用QT登录   qt="+mask(LoginPrefs.getQt(context)));
			DebugLog.log("silentLogTag", "使用QT登录   loginType=4");
			
			EventTracker.onEvent(context, "silent_loginbyQt_invoke");
			
			LoginParams loginParams = newLoginParams(true, 4);
			loginParams.setQt(LoginPrefs.getQt(context));
			// A fresh empty Intent makes isRegistLoginJust read false in the listener.
			doSilentLogin(context, new Intent(), loginParams, isLandscape, callback);
		}else if(hasAccountCredentials(context) && !accountTagged.get()){
			//使用账号密码登录
			DebugLog.log("silentLogTag", "使用帐号密码登录 --> start");
			
			EventTracker.onEvent(context, "silent_loginbyAccount_invoke");
			
			LoginParams loginParams = newLoginParams(true, 2);
			// The stored password goes through HashUtils.digest before it is put into the request;
			// the log line prints only a mask.
			loginParams.setPassword(HashUtils.digest(LoginPrefs.getPassword(context)));
			DebugLog.log("silentLogTag", "使用帐号密码登录   pass="+mask(LoginPrefs.getPassword(context)));
			loginParams.setAccount(LoginPrefs.getAccount(context));
			DebugLog.log("silentLogTag", "使用帐号密码登录   acc="+LoginPrefs.getAccount(context));
			doSilentLogin(context, new Intent(), loginParams, isLandscape, callback);
		}else{
			//注册
			DebugLog.log("silentLogTag", "使用注册 --> start");
			EventTracker.onEvent(context, "silent_register_invoke");
			// Reached when neither credential is usable or both are flagged.
			randomAccountRegister(context, isLandscape, callback);
		}
	}
	
	/**
	 * 开始新账号登录
	 * @param context 上下文
	 * @param account 账号
	 * @param password 密码
	 */
	private static void loginWithNewAccount(Context context, String account, String password, final boolean isLandscape, final ResultCallback callback) {
		EventTracker.onEvent(context, "silent_registerLoginbyAccount_invoke");
		
		LoginParams loginParams = new LoginParams();
		loginParams.setPassword(HashUtils.digest(password));
		loginParams.setAccount(account);
		// setFlag is called on the class, not on this instance, so whatever it stores is not tied
		// to this one login's parameters.
		LoginParams.setFlag("1");
		loginParams.setSilent(true);
		loginParams.setLoginType(2);
		
		Intent intent = new Intent();
		// This extra routes any failure of this login to the branch that ends the chain.
		intent.putExtra("isRegistLoginJust", true);
		doSilentLogin(context, intent, loginParams, isLandscape, callback);
	}
	
	/**
	 * 随机快速注册，注册成功后，立刻使用注册的账号密码进行登录
	 * @param context 上下文信息
	 * @param isLandscape 是否为横屏显示
	 * @param callback 回调
	 */
	public static void randomAccountRegister(final Context context, final boolean isLandscape,final ResultCallback callback){
		// When offline it records a failure with code -1 and returns; the callback is not called.
		DebugLog.log("silentLogTag", "随机快速注册：doRandomAccountRegister()--> begin");
		
		//断网
		if (!isNetworkConnected(context)) {
			DebugLog.log("silentLogTag", "随机快速注册：network_errno 流程结束--> end");
			
			EventTracker.onEvent(context, "silent_register_failed", -1, "网络错误");
			return;
		}
		
		// The container intent, carrying the current orientation, is passed to the registration
		// task.
		final Intent intent = buildContainerIntent(context);
		RandomRegisterTask randomRegister = new RandomRegisterTask(context, intent);
		randomRegister.register(new TaskHandler() {
			@Override
			public void handle(TaskInfo info, final Context context) {
				//返回内容为空
				if(info == null) {
					//随机注册失败，流程结束
					DebugLog.log("silentLogTag", "随机快速注册： doRandomAccountRegister() failed--> end");
					// When info is null it records a failure and returns, without resetting the
					// flags.
					EventTracker.onEvent(context, "silent_register_failed", -1, "result为空");
					return;
				}
				if(info.errorCode == 0) {
					EventTracker.onEvent(context, "silent_register_success");
					DebugLog.log("silentLogTag", "随机快速注册：doRandomAccountRegister()--> end: success");
					
					//随机注册成功，更新账号密码
					DebugLog.log("silentLogTag", "随机注册成功，更新账号密码");
					
					// The old account is cleared before the new one is saved; info.data is saved
					// and used as the account, and info.detail as the password.
					LoginPrefs.clearAccount(context);
					LoginPrefs.saveAccount(context, info.data, info.detail);
					
					//静默登录立即使用注册的账号密码进行登录
					DebugLog.log("silentLogTag", "随机注册成功，更新账号密码，当前账号 acc:"+LoginPrefs.getAccount(context)+",密码pwd:"+mask(LoginPrefs.getPassword(context)));
					loginWithNewAccount(context, info.data, info.detail, isLandscape, callback);
					
				}else {
					// A null or empty message is recorded as an empty string.
					String errmsg = TextUtils.isEmpty(info.message) ? "" : info.message;
					
					//随机注册失败，流程结束
					EventTracker.onEvent(context, "silent_register_failed", info.errorCode, errmsg);
					DebugLog.log("silentLogTag", "随机快速注册：doRandomAccountRegister()--> end: fail");
					
					// A registration error ends the chain, so the next silentLogin starts from qt
					// again.
					resetTags();
				}
			}
		});
	}
	
}
