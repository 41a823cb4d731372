package com.qihoo.gamecenter.sdk.login.plugin.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.SdkTestBase;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.HashUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.register.RealNameStore;
import com.qihoo.gamecenter.sdk.login.plugin.register.RealNameUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.sdk.callback.SdkCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

/** Login from the login screen (the test is its host), then the real-name checks that follow. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest extends SdkTestBase {
	private final AtomicReference<JSONObject> mResult = new AtomicReference<JSONObject>();
	private Activity mActivity;

	private final LoginRequest.LoginHost mHost = new LoginRequest.LoginHost() {
		public void startLogin(JsonResultCallback listener, LoginParams params, boolean needDelay, boolean toAuthorize,
				boolean isConvert) {
			SdkLoginRequest request = new SdkLoginRequest(params, listener);
			request.setHost(this);
			request.performLogin(toAuthorize, isConvert);
		}

		public Context getContext() {
			return mActivity;
		}

		public Intent getIntent() {
			return mActivity.getIntent();
		}

		public void finishActivity() {
			mActivity.finish();
		}

		public SdkCallback getSdkCallback() {
			return null;
		}

		public void setNetworkError(boolean networkError) {
		}

		public void setCancelable(boolean b) {
		}

		public void setSdkCallback(SdkCallback callback) {
		}

		public void setLoading(boolean b) {
		}
	};

	private final JsonResultCallback mListener = new JsonResultCallback() {
		@Override
		public void onResult(JSONObject json) {
			mResult.set(json);
		}
	};

	/** registers a new account; logs in with the password given through the assistant, which falls back to the SDK */
	private JSONObject login(String password) throws Exception {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		String account = "u" + System.nanoTime();
		assertEquals(0, RegisterUtils.doNameRegister(context, account, "secret1", "", "").errno);
		LoginParams params = new LoginParams();
		params.setAccount(account);
		params.setPassword(HashUtils.digest(password));
		ServiceLoginRequest request = new ServiceLoginRequest(params, mListener);
		request.setHost(mHost);
		mResult.set(null);
		request.performLogin(true, false);
		await(() -> mResult.get() != null);
		return mResult.get();
	}

	@Test
	public void logsInThroughTheSdkWhenTheAssistantIsAbsent() throws Exception {
		JSONObject wrong = login("secret2");
		assertEquals(220, wrong.getInt("errno"));
		assertTrue(mActivity.isFinishing());

		JSONObject ok = login("secret1");
		assertEquals(0, ok.getInt("errno"));
		assertTrue(ok.getJSONObject("data").getString("access_token").length() > 0);
		assertEquals(ok.getJSONObject("data").getString("access_token"), SessionInfo.getAccessToken());
		assertTrue(printed().contains("QHStat 360sdk_login_account_login_appstore_start"));
		assertTrue(printed().contains("sequenceName=授权登录成功(~End~)"));
		// the real-name status is queried after the login and kept for this qid
		await(() -> RealNameStore.getFcmKey(context).length() > 0);
		assertEquals("0qid" + SessionInfo.getQid(), RealNameStore.getFcmKey(context));
	}

	private void setSmzCodes(int login, int pay) {
		context.getSharedPreferences("login_settings", Context.MODE_PRIVATE).edit().putInt("login_smz_code", login)
				.putInt("pay_smz_code", pay).commit();
	}

	private Intent answerRealName(Activity activity) {
		Intent screen = shadowOf(activity).getNextStartedActivity();
		CallbackRegistry.get(screen.getLongExtra("callback_id", 0)).onFinished("{\"errno\":0}");
		return screen;
	}

	@Test
	public void realNameFollowsTheLoginAndPayCodes() throws Exception {
		setSmzCodes(2, 0);
		login("secret1");
		String qid = SessionInfo.getQid();
		await(() -> RealNameStore.getRealnameRzShow(context).length() > 0 || shadowOf(mActivity).peekNextStartedActivity() != null);
		Intent screen = answerRealName(mActivity);
		assertEquals(260, screen.getIntExtra("function_code", 0));
		assertEquals(0, screen.getIntExtra("smrzCode_style", -1));
		assertEquals("trueqid" + qid, RealNameStore.getRealnameRzShow(context));
		assertTrue(printed().contains("QHStat 360sdk_smz_login_close"));
		// first-login mode: this qid has done the login real-name, so the next check does not ask again
		setSmzCodes(1, 0);
		RealNameUtils.startRealNameCheck(mActivity);
		await(() -> ShadowLog.getLogsForTag("RealNameRegisterUtils").toString().contains("首次认证"));
		assertNull(shadowOf(mActivity).peekNextStartedActivity());

		assertFalse(RealNameUtils.isRealNameRequired(context, qid));
		Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(RealNameUtils.launchRealNameIfNeeded(payScreen, null));
		setSmzCodes(2, 1);
		assertTrue(RealNameUtils.isRealNameRequired(context, qid));
		final AtomicReference<String> back = new AtomicReference<String>();
		assertTrue(RealNameUtils.launchRealNameIfNeeded(payScreen, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				back.set(data);
			}
		}));
		assertTrue(payScreen.isFinishing());
		assertEquals(1, answerRealName(payScreen).getIntExtra("smrzCode_style", -1));
		assertEquals("{\"errno\":0}", back.get());
		// code 1 asks once per qid; codes 2 and 3 every time
		assertFalse(RealNameUtils.isRealNameRequired(context, qid));
		assertTrue(RealNameUtils.isRealNameRequired(context, "1"));
		setSmzCodes(2, 3);
		assertTrue(RealNameUtils.isRealNameRequired(context, qid));
		assertNull(shadowOf(payScreen).getNextStartedActivity());
	}
}
