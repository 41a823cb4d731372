package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.SdkTestBase;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.gamecenter.sdk.suspend.config.PluginBean;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatIconController;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatMenu;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The float menu from the server's config, for guests and logged-in users. */
@RunWith(RobolectricTestRunner.class)
public class FloatConfigManagerTest extends SdkTestBase {
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FloatIconController mController = new FloatIconController(mActivity);

	private FloatMenu showMenu() throws Exception {
		final AtomicBoolean shown = new AtomicBoolean();
		FloatInfoRequest.fetchFloatInfosAsync(mActivity, new FloatInfoRequest.FloatInfoCallback() {
			@Override
			public void onFloatInfoReceived(FloatInfoRequest.FloatInfoResponse resp) {
				FloatConfigManager.getInstance().setServerConfig(resp);
				FloatConfigManager.getInstance().init(mActivity, new PluginBean(mActivity.getPackageName()), mController);
				shown.set(true);
			}
		});
		await(() -> shown.get());
		ViewGroup content = mActivity.findViewById(android.R.id.content);
		return (FloatMenu) content.getChildAt(content.getChildCount() - 1);
	}

	private static List<String> texts(FloatMenu menu) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			texts.add(((TextView) menu.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void showsAtMostFiveServerItemsFilteredForTheUser() throws Exception {
		SessionInfo.saveLogin(context, "", "", "");
		FloatMenu menu = showMenu();
		assertEquals("[活动中心]", texts(menu).toString());
		menu.getChildAt(0).performClick();
		Intent open = shadowOf(mActivity).getNextStartedActivity();
		assertEquals("com.qihoo.gamecenter.sdk.activity.ContainerActivity", open.getComponent().getClassName());
		JSONObject params = new JSONObject(open.getStringExtra("params")).getJSONObject("params");
		assertEquals(2049, params.getInt("function_code"));
		assertEquals("https://api.gamebox.example/10/activity?appid=202948311", params.getString("url"));
		// the dispatcher routes it to the web page module (a stand-in here, which closes)
		EnvironmentChecker.setReady(true);
		assertTrue(Robolectric.buildActivity(ContainerActivity.class, open).setup().get().isFinishing());
		assertEquals("startOutSDK() called, functionCode is 2049", ShadowLog.getLogsForTag("DispatcherSocial").get(0).msg);

		SessionInfo.saveLogin(context, "100000001", "Q=u100000001; T=t", "4");
		SessionInfo.saveAccessToken("token");
		assertEquals("[加速, 我的, 活动中心]", texts(showMenu()).toString());
		assertTrue(printed().contains("QHStat 360FloatSdk_show_float_personal"));
	}

	@Test
	public void parsesTheConfigWithDefaults() {
		FloatInfoRequest.FloatInfoResponse resp = FloatInfoRequest.FloatInfoResponse.parse("{\"errno\":3}");
		assertEquals(3, resp.errno);
		assertEquals(1, resp.showFloat);
		assertTrue(resp.gates.isEmpty());
		assertEquals(1, FloatInfoRequest.FloatInfoResponse.parse("{\"errno\":0,\"data\":{\"gate\":[]}}").showFloat);
		assertNull(FloatInfoRequest.FloatInfoResponse.parse(""));
		resp = FloatInfoRequest.FloatInfoResponse.parse("{\"errno\":0,\"data\":{\"icon\":{\"show_float\":0},\"gate\":["
				+ "{\"type\":\"float_wallet\"},{\"type\":\"float_setting\"}]}}");
		assertEquals(0, resp.showFloat);
		assertEquals(1, resp.gates.size());
		assertEquals(67108993, resp.gates.get(0).getFloatType());
		assertEquals(2081, resp.gates.get(0).getFloatCode());
	}
}
