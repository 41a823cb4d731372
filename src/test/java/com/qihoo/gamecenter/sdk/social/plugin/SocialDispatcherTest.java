package com.qihoo.gamecenter.sdk.social.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.login.plugin.register.RealNameStore;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.gamecenter.sdk.pay.PayTestBase;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Function codes routed by SocialDispatcher to the login plugin, the pay plugin, tasks and screens. */
@RunWith(RobolectricTestRunner.class)
public class SocialDispatcherTest extends PayTestBase {
	private final Activity mGame = Robolectric.buildActivity(Activity.class).setup().get();
	private final IDispatcherCallback mCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			results.add(data);
		}
	};

	private String execute(int functionCode, Intent intent) {
		results.clear();
		new SocialDispatcher().execute2(mGame, functionCode, intent, mCallback);
		return results.isEmpty() ? null : results.get(0);
	}

	private Intent pay(int functionCode, String amount) {
		Intent intent = payIntent(functionCode, true);
		intent.putExtra("amount", amount);
		intent.putExtra("product_name", "gift");
		return intent;
	}

	@Test
	public void callsAreGatedByLoginAndRoutedByCode() throws Exception {
		SessionInfo.saveLogin(mGame, "", "", "");
		ChannelInfo.setLoginCalled(false);
		assertEquals("{\"errno\":-1,\"errmsg\":\"尚未调用登录接口\"}", execute(514, new Intent()));
		ChannelInfo.setLoginCalled(true);
		assertEquals("{\"errno\":-1,\"errmsg\":\"SDK无登录状态QT\"}", execute(514, new Intent()));
		SessionInfo.saveLogin(mGame, user, "Q=u" + user + "; T=t", "4");
		assertEquals("{\"errno\":-1,\"errmsg\":\"SDK无登录状态access_token\"}", execute(514, new Intent()));
		// the SDK's own calls pass; the task answers
		assertTrue(execute(514, new Intent().putExtra("is_in_sdk_call", true)).contains("SocialTask514 不可用"));
		// login codes need no login: to the login plugin (its silent login is switched off here)
		mGame.getSharedPreferences("cloud_control", 0).edit().putInt("silent_login_state", 0).commit();
		assertEquals("{\"errno\":-1,\"errmsg\":\"静默登录已关闭\"}", execute(257, new Intent()));
		// a pay code opens the pay screen with the caller's callback
		SessionInfo.saveAccessToken(token);
		assertEquals(null, execute(1025, pay(1025, "200")));
		Intent screen = nextStarted(mGame);
		assertEquals(ContainerActivity.class.getName(), screen.getComponent().getClassName());
		// no function code: the screen closes
		assertTrue(host(new Intent()).get().isFinishing());
	}

	@Test
	public void realNameCheckComesBeforePayThenThePayGoesOn() throws Exception {
		SessionInfo.saveLogin(mGame, user, "Q=u" + user + "; T=t", "4");
		SessionInfo.saveAccessToken(token);
		RealNameStore.saveFcmKey(mGame, 0, user);
		mGame.getSharedPreferences("login_settings", 0).edit().putInt("pay_smz_code", 2).commit();
		ContainerActivity payHost = host(pay(1025, "200")).get();
		assertTrue(payHost.isFinishing());
		Intent realName = nextStarted(payHost);
		assertEquals(260, realName.getIntExtra("function_code", 0));
		host(realName);
		assertTrue(RealNameStore.getPayRealnameRzShow(mGame).equals("trueqid" + user));
		Intent relaunch = nextStarted(payHost);
		assertTrue(relaunch.getBooleanExtra("smzback", false));
		host(relaunch);
		waitForResult();
		assertTrue(results.get(0), results.get(0).startsWith("{\"error_code\":1,"));
	}

	@Test
	public void payTypeAndAmount() throws Exception {
		assertEquals("{\"error_code\":1,\"error_msg\":\"金额错误\"}", payResult(pay(1025, "2.5")));
		assertEquals("{\"error_code\":1,\"error_msg\":\"不支持的支付方式\"}", payResult(pay(1029, "200")));
		assertEquals("{\"error_code\":1,\"error_msg\":\"用户取消支付\"}", payResult(pay(1036, "200")));
		// quick pay, the type the user chose, is over its limit: Alipay takes the order
		PayUtils.savePayType(mGame, "ZFB_DAIKOU");
		assertEquals("{\"error_code\":1,\"error_msg\":\"支付未完成，请重新下单\"}", payResult(pay(1025, "10000")));
	}

	private String payResult(Intent intent) throws Exception {
		results.clear();
		host(intent);
		waitForResult();
		return results.get(0);
	}
}
