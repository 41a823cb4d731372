package com.alsatra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlevik.activity.StartActivity;
import com.norlevik.activity.WebActivityBase;
import com.norlevik.kindness.KindnessSDK;

import org.cocos2dx.lua.LuaTestBase;
import org.cocos2dx.lua.Porting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ActivityPageTest extends LuaTestBase {

	/** the activity page the game holds (KindnessSDK's WebActivity), null until loaded */
	private static String loadedPage() {
		try {
			Field web = KindnessSDK.class.getDeclaredField("mWebActivity");
			web.setAccessible(true);
			Method page = WebActivityBase.class.getDeclaredMethod("getPage");
			page.setAccessible(true);
			return (String) page.invoke(web.get(SDKManager.getInstance()));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void redemptionGivesPropsOnce() throws Exception {
		startGame();
		// the page loads in the background after the start
		await(() -> loadedPage() != null);
		Porting.GameActivity();
		StartActivity page = Robolectric.buildActivity(StartActivity.class, nextStarted()).setup().get();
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
