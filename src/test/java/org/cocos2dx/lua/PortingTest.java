package org.cocos2dx.lua;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsatra.othersdk.otherClass;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortingTest extends LuaTestBase {

	@Test
	public void levelAndGiftEventsReachUmeng() {
		startGame();
		Porting.UMengGameEventValue("StartLvl", "102", "");
		Porting.UMengGameEventValue("EndLvl", "102", "0");
		Porting.UMengGameEventValue("EndLvl", "203", "1");
		Porting.UMengGameEventValue("OpenGift", "3003", "");
		assertTrue(printed(), printed().contains("Umeng startLevel 2\nUmeng failLevel 2\nUmeng finishLevel 9\nUmeng openGift 一分礼包"));
	}

	@Test
	public void lifeCycleReachesBillingAnd360() {
		AppActivity activity = startGame();
		otherClass.getInstance().init(activity, activity);
		Porting.OnPause();
		Porting.OnResume();
		assertTrue(printed().contains("AlsaTra onPause\nAlsaTra onResume"));
		assertTrue(EnvironmentChecker.isReady(activity));
		// KindnessSDK.onDestroy ends the process after Matrix.destroy
		destroyWithoutExit();
		assertFalse(EnvironmentChecker.isReady(activity));
	}
}
