package com.alsatra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlevik.activity.StartActivity;
import com.norlevik.activity.WebActivityBase;

import org.cocos2dx.lua.LuaTestBase;
import org.cocos2dx.lua.Porting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityPageTest extends LuaTestBase {

	@Test
	public void redemptionGivesPropsOnce() throws Exception {
		startGame();
		StartActivity page = null;
		// the page loads in the background after the start
		for (int i = 0; i < 250 && (page == null || page.isFinishing()); i++) {
			Thread.sleep(20);
			Porting.GameActivity();
			page = Robolectric.buildActivity(StartActivity.class, nextStarted()).setup().get();
		}
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("yzzy"));
		WebActivityBase huodong = (WebActivityBase) shadowOf(web).getJavascriptInterface("huodong");
		huodong.duiHuan("VIP888");
		idle();
		assertTrue(printed().contains("Lua IActivityCallNumber(\"1^5|2^3\")"));
		assertEquals("兑换成功", latestToast());
		huodong.duiHuan("VIP888");
		idle();
		assertEquals("兑换失败", latestToast());
	}

	@Test
	public void badPropCodesGiveNothing() {
		startGame();
		WebActivity webActivity = new WebActivity();
		webActivity.init(controller.get());
		webActivity.getDuiHuanProp("01x5");
		assertEquals("兑换失败", latestToast());
		assertTrue(!printed().contains("IActivityCallNumber"));
	}
}
