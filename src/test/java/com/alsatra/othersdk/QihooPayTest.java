package com.alsatra.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.alsatra.sdk.GameConfig;
import com.alsatra.sdk.SDKManager;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaTestBase;
import org.cocos2dx.lua.Porting;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pay and exit through the billing stand-in and the 360 SDK; the test answers for the 360 screens. */
@RunWith(RobolectricTestRunner.class)
public class QihooPayTest extends LuaTestBase {
	private AppActivity mActivity;

	@Before
	public void startGameAnd360() {
		SDK_qihoo.TOKEN = null;
		SDK_qihoo.QIHOO_USER_ID = null;
		mActivity = startGame();
		otherClass.getInstance().init(mActivity, mActivity);
	}

	private void answer(Intent screen, String json) {
		CallbackRegistry.get(screen.getLongExtra("callback_id", 0)).onFinished(json);
		idle();
	}

	@Test
	public void payWithoutLoginFailsAndStartsLogin() {
		Porting.DoPay("2001");
		idle();
		assertTrue(printed().contains("Lua PayCallBack(\"2001^0\")"));
		assertEquals("支付失败", latestToast());
		assertEquals(257, nextStarted().getIntExtra("function_code", 0));
	}

	@Test
	public void paidGiftIsHiddenForGood() {
		SDK_qihoo.TOKEN = "token";
		SDK_qihoo.QIHOO_USER_ID = "1001";
		Porting.DoPay("3008");
		idle();
		Intent pay = nextStarted();
		assertEquals(1025, pay.getIntExtra("function_code", 0));
		assertEquals("10", pay.getStringExtra("amount"));
		assertEquals("一角礼包", pay.getStringExtra("product_name"));
		answer(pay, "{\"error_code\":0}");
		assertTrue(printed().contains("Lua PayCallBack(\"3008^1\")"));
		assertEquals("支付成功", latestToast());
		assertFalse(SDKManager.getInstance().getSharedPreferences().getBoolean(SDKManager.SHOW01_SP_KEY, true));
		GameConfig.getInstance().setShow01Gift(1);
		assertEquals(0, GameConfig.getInstance().getShow01Gift());
		GameConfig.getInstance().setShow001Gift(1);
		assertEquals(1, GameConfig.getInstance().getShow001Gift());
	}

	@Test
	public void expiredTokenFailsAndLogsInAgain() {
		SDK_qihoo.TOKEN = "token";
		SDK_qihoo.QIHOO_USER_ID = "1001";
		Porting.DoPay("2002");
		idle();
		answer(nextStarted(), "{\"error_code\":4010201,\"error_msg\":\"token过期\"}");
		assertTrue(printed().contains("Lua PayCallBack(\"2002^0\")"));
		assertEquals(null, SDK_qihoo.TOKEN);
		assertEquals(257, nextStarted().getIntExtra("function_code", 0));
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
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		Intent quit = nextStarted();
		assertEquals(2050, quit.getIntExtra("function_code", 0));
		answer(quit, "{\"which\":0}");
		idleFor(600);
		assertFalse(mActivity.isFinishing());
		answer(quit, "{\"which\":2}");
		idleFor(600);
		assertTrue(mActivity.isFinishing());
	}
}
