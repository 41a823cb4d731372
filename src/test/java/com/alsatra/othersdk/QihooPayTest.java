package com.alsatra.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.alsatra.sdk.SDKManager;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.register.RealNameStore;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaTestBase;
import org.cocos2dx.lua.Porting;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import standin.LoginEndpoints;

/** The game's 360 login, pay and exit, joined through the SDK's dispatcher, the stand-in servers and Alipay. */
@RunWith(RobolectricTestRunner.class)
public class QihooPayTest extends LuaTestBase {
	private AppActivity mActivity;

	@Before
	public void startGameAndLogIn() throws Exception {
		SDK_qihoo.TOKEN = null;
		SDK_qihoo.QIHOO_USER_ID = null;
		mActivity = startGame();
		otherClass.getInstance().init(mActivity, mActivity);
		// this test's own login, not one an earlier test started: the session's user, logged after the reset
		await(() -> SDK_qihoo.TOKEN != null && SDK_qihoo.TOKEN.equals(SessionInfo.getAccessToken()) && ShadowLog
				.getLogsForTag("EDLOG").stream().anyMatch(log -> log.msg.equals("QIHOO_USER_ID = " + SessionInfo.getQid())));
	}

	/** the SDK screen the game started, hosted so that the dispatcher runs it */
	private ActivityController<ContainerActivity> host(int functionCode) {
		Intent intent = nextStarted();
		assertEquals(functionCode, intent.getIntExtra("function_code", 0));
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup();
	}

	@Test
	public void loginGivesTheTokensUserAndPaysGoThroughAlipay() throws Exception {
		assertEquals(SessionInfo.getQid(), SDK_qihoo.QIHOO_USER_ID);
		assertEquals(SessionInfo.getAccessToken(), SDK_qihoo.TOKEN);

		Porting.DoPay("2001");
		idle();
		ContainerActivity pay = host(1025).get();
		waitFor("PayCallBack(\"2001");
		assertTrue(printed(), printed().contains("Lua PayCallBack(\"2001^0\")"));
		assertEquals("支付失败", latestToast());
		assertTrue(pay.isFinishing());

		PayTask.setNextStatus("9000");
		Porting.DoPay("3008");
		idle();
		host(1025);
		waitFor("3008^");
		assertTrue(printed().contains("Lua PayCallBack(\"3008^1\")"));
		assertEquals("支付成功", latestToast());
		assertFalse(SDKManager.getInstance().getSharedPreferences().getBoolean(SDKManager.SHOW01_SP_KEY, true));
		SDKManager.getInstance().hidGift("16");
		assertFalse(SDKManager.getInstance().getSharedPreferences().getBoolean(SDKManager.SHOW001_SP_KEY, true));
	}

	@Test
	public void theLoginStoresTheUsersRealNameStatus() throws Exception {
		// the login plugin asks for the user's real-name status: none on record, 0
		await(() -> RealNameStore.getFcmKey(mActivity).length() > 0);
		assertEquals("0qid" + SessionInfo.getQid(), RealNameStore.getFcmKey(mActivity));
		// an adult on record (2) is stored at the game's next 360 login
		LoginEndpoints.setRealNameStatus(SessionInfo.getQid(), 2);
		SDK_qihoo.TOKEN = null;
		SDK_qihoo.doSdkLogin(mActivity);
		await(() -> RealNameStore.getFcmKey(mActivity).startsWith("2"));
		assertEquals("2qid" + SessionInfo.getQid(), RealNameStore.getFcmKey(mActivity));
	}

	@Test
	public void aTokenTheSdkLostFailsThePayAndLogsInAgain() throws Exception {
		String user = SDK_qihoo.QIHOO_USER_ID;
		String token = SDK_qihoo.TOKEN;
		SessionInfo.saveAccessToken(null);
		Porting.DoPay("2002");
		idle();
		host(1025);
		// a new token, and the user asked again (logged after the login and the pay)
		await(() -> SDK_qihoo.TOKEN != null && !SDK_qihoo.TOKEN.equals(token) && SDK_qihoo.TOKEN.equals(SessionInfo.getAccessToken())
				&& ShadowLog.getLogsForTag("EDLOG").stream().filter(log -> log.msg.equals("QIHOO_USER_ID = " + user)).count() == 3);
		assertTrue(printed().contains("Lua PayCallBack(\"2002^0\")"));
		assertEquals(SessionInfo.getAccessToken(), SDK_qihoo.TOKEN);
		assertEquals(user, SDK_qihoo.QIHOO_USER_ID);
	}

	@Test
	public void quickPayAnswersFromTheOrderWhenThePlayerComesBack() throws Exception {
		// the player chose quick pay and has not signed: the pay screen opens Alipay's signing page and waits
		PayUtils.savePayType(mActivity, "ZFB_DAIKOU");
		for (String luaPayId : new String[] { "2001", "2002" }) {
			Porting.DoPay(luaPayId);
			idle();
			ActivityController<ContainerActivity> pay = host(1025);
			await(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
			String signUrl = shadowOf(pay.get()).getNextStartedActivity().getData().getQueryParameter("url");
			if (luaPayId.equals("2002")) {
				// signed in Alipay: the pay server takes the order
				new URL(signUrl).openStream().close();
			}
			pay.pause().resume();
			await(() -> pay.get().isFinishing());
		}
		assertTrue(ShadowLog.getLogsForTag("EDLOG").stream().anyMatch(log -> log.msg.equals("360支付进行中")));
		assertFalse(printed().contains("PayCallBack(\"2001"));
		assertTrue(printed().contains("Lua PayCallBack(\"2002^1\")"));
	}

	@Test
	public void operatorNotOpenedFails() {
		SDKManager.getInstance().setCurrentOperator(1);
		Porting.DoPay("2001");
		idleFor(600);
		assertTrue(ShadowToast.showedToast("支付失败，当前运营商未开通！"));
		assertTrue(printed().contains("Lua PayCallBack(\"2001^0\")"));
		assertEquals(null, nextStarted());
	}

	@Test
	public void backKeyAsks360AndExitsOnlyWhenChosen() {
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle();
			ContainerActivity quit = host(2050).get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? "继续游戏" : "退出游戏", dialog.getButton(button).getText());
			dialog.getButton(button).performClick();
			idleFor(600);
			assertTrue(quit.isFinishing());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, mActivity.isFinishing());
		}
		assertTrue(printed().contains("AlsaTra exit"));
	}
}
