package com.qihoo.gamecenter.sdk.silentlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.SdkTestBase;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.core.ResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest extends SdkTestBase {

	private JSONObject silentLogin() throws Exception {
		final AtomicReference<String> result = new AtomicReference<String>();
		SilentLoginUtils.silentLogin(context, true, new ResultCallback() {
			@Override
			public void onResult(String r) {
				result.set(r);
			}
		});
		await(() -> result.get() != null);
		return new JSONObject(result.get());
	}

	@Test
	public void registersThenLogsInByQtThenAccountAndClearsWhatIsRejected() throws Exception {
		JSONObject auth = silentLogin();
		assertTrue(auth.getString("access_token").length() > 0);
		String account = LoginPrefs.getAccount(context);
		assertTrue(account.startsWith("gm"));
		assertTrue(printed().contains("QHStat silent_registerLoginbyAccount_success"));
		String qt = LoginPrefs.getQt(context);
		assertTrue(qt.startsWith("Q=u" + SessionInfo.getQid() + "; T="));
		assertEquals(1, count("Login upload qid " + SessionInfo.getQid()));

		// a later run logs in with the saved QT; the qid is not uploaded again
		assertEquals(auth.getString("access_token").length(), silentLogin().getString("access_token").length());
		assertTrue(printed().contains("QHStat silent_loginbyQt_success"));
		assertEquals(1, count("Login upload qid "));

		// a rejected QT is cleared and the saved account logs in (and leaves a new QT)
		PrefUtils.putString(context, SessionInfo.KEY_QT, "Q=u1; T=forged");
		assertTrue(silentLogin().has("access_token"));
		assertTrue(printed().contains("QHStat silent_loginbyQt_failed {errmsg=登录状态已失效, errno=4010201}"));
		assertTrue(printed().contains("QHStat silent_loginbyAccount_success"));
		assertNotEquals("Q=u1; T=forged", LoginPrefs.getQt(context));

		// a rejected account is cleared and a new one is registered
		LoginPrefs.clearQt(context);
		LoginPrefs.saveAccount(context, account, "wrong");
		assertTrue(silentLogin().has("access_token"));
		assertTrue(printed().contains("QHStat silent_loginbyAccount_failed {errmsg=用户名或密码错误, errno=220}"));
		assertNotEquals(account, LoginPrefs.getAccount(context));
		assertEquals(2, count("Login upload qid "));
	}

	@Test
	public void cloudSwitchTurnsSilentLoginOff() {
		context.getSharedPreferences("cloud_control", 0).edit().putInt("silent_login_state", 0).commit();
		SilentLoginUtils.silentLogin(context, true, null);
		assertFalse(printed().contains("silent_login_invoke"));
	}
}
