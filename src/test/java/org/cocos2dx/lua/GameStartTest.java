package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsatra.sdk.GameConfig;
import com.alsatra.sdk.SDKManager;
import com.norlevik.callback.KindnessCallbackBase;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends LuaTestBase {

	private static String[] config() {
		return Config.GetConfigInfor().split("\\^");
	}

	@Test
	public void startSetsConfigTellsLuaAndInits360Once() throws Exception {
		// the customer-service answer waited for is this test's, not one an earlier test left
		GameConfig.getInstance().setComplaintEmail("");
		AppActivity activity = startGame();
		waitFor("DoSomethingCallBack");
		assertTrue(printed(), printed().contains("Lua DoSomethingCallBack(\"UpdateConfig\")"));
		await(() -> config()[Config.KEY_Email].startsWith("kefu360"));
		// the stand-in switches setKong(1,0,2,0), setdrop(1,1,1), setHappiness(MM), the customer-service e-mail
		assertEquals("dianxin^猪猪侠之百变星战^N^4001234567^1.0^0^0^0^0^1^1^1^1^1^1^0^0^0^1^1^0^1^kefu360@calderia.example^"
				+ config()[Config.KEY_GiftCode] + "^1^1^1^0^1", Config.GetConfigInfor().replaceAll("\\^$", ""));
		assertTrue(config()[Config.KEY_GiftCode].matches("\\d{8}"));
		// the 360 init after the start's wait happened once (SDK_qihoo.init logs the game's names)
		await(() -> EnvironmentChecker.isReady(activity));
		assertTrue(EnvironmentChecker.isReady(activity));
		assertEquals(1, ShadowLog.getLogsForTag("jill").size());
	}

	@Test
	public void controlSwitchesMapToConfig() {
		startGame();
		KindnessCallbackBase callback = SDKManager.getInstance().getSDKCallback();
		callback.setKong(0, 3, 1, 0);
		callback.setdrop(2, 2, 3);
		String[] c = config();
		assertEquals("0 1 1 1 0 0 1 0 1 1 0 1", c[Config.KEY_ShowRequest] + " " + c[Config.KEY_BuyBtnName] + " "
				+ c[Config.KEY_BigBuyBtn] + " " + c[Config.KEY_ShowPayTip] + " " + c[Config.KEY_PayTip] + " "
				+ c[Config.KEY_GiftClose] + " " + c[Config.KEY_ShowAGift] + " " + c[Config.KEY_ShowFreeGift] + " "
				+ c[Config.KEY_ShowBGift] + " " + c[Config.KEY_ShowCGift] + " " + c[Config.KEY_ShowDGift] + " "
				+ c[Config.KEY_ShowEGift]);
		callback.setKong(1, 4, 0, 0);
		callback.setdrop(0, 0, 4);
		c = config();
		assertEquals("2 1 0 0 0 0 0 1 1 0", c[Config.KEY_BuyBtnName] + " " + c[Config.KEY_BigBuyBtn] + " "
				+ c[Config.KEY_ShowPayTip] + " " + c[Config.KEY_GiftClose] + " " + c[Config.KEY_ShowAGift] + " "
				+ c[Config.KEY_ShowFreeGift] + " " + c[Config.KEY_ShowBGift] + " " + c[Config.KEY_ShowCGift] + " "
				+ c[Config.KEY_ShowDGift] + " " + c[Config.KEY_ShowEGift]);
		callback.setKong(1, 1, 0, 0);
		assertEquals("0", config()[Config.KEY_BuyBtnName]);
	}

	@Test
	public void billingIdsOfLuaPayIds() {
		Porting.OnCreate();
		assertEquals("1", Config.GetBillingId("2001"));
		assertNull(Config.GetBillingId(""));
	}
}
