package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoView;
import com.qihoo.gamecenter.sdk.pay.view.SwitchPayTypeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The pay settings screens started through PayLauncher2092 in ContainerActivity: 2092, 2093, 2094. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest extends PayTestBase {

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void chooseDefaultPayType() throws Exception {
		ContainerActivity activity = host(payIntent(2092, false)).get();
		SwitchPayTypeView view = (SwitchPayTypeView) content(activity);
		assertEquals("ZFB_DAIKOU", view.getSelectedPayType());
		assertEquals(View.GONE, ((View) findText(view, "支付宝快付").getParent().getParent().getParent()).getVisibility());
		tap(view, "微信支付");
		assertEquals("MOBILE_WEIXIN", PayUtils.getPayType(activity));
		assertTrue(activity.isFinishing());

		PayUtils.savePayType(activity, "zfb");
		install("com.eg.android.AlipayGphone");
		activity = host(payIntent(2092, true)).get();
		view = (SwitchPayTypeView) content(activity);
		assertEquals("zfb", view.getSelectedPayType());
		assertEquals(View.VISIBLE, ((View) findText(view, "支付宝快付").getParent().getParent().getParent()).getVisibility());
		activity.onBackPressed();
		assertEquals("zfb", PayUtils.getPayType(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void payTypeMenuOpensSigningRecordsAndService() throws Exception {
		ContainerActivity activity = host(payIntent(2092, true)).get();
		int[] codes = { 2094, 2093 };
		String[] items = { "支付宝管理", "交易记录" };
		for (int i = 0; i < 2; i++) {
			((ViewGroup) findText(content(activity), "选择默认支付方式").getParent()).getChildAt(0).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			tap(menu.getContentView(), items[i]);
			Intent screen = nextStarted(activity);
			assertEquals(codes[i], screen.getIntExtra("function_code", 0));
		}
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "客服服务");
		Intent service = nextStarted(activity);
		assertEquals(ContainerActivity.class.getName(), service.getComponent().getClassName());
		assertEquals(2057, new JSONObject(service.getStringExtra("params")).getJSONObject("params").getInt("function_code"));
		// customer service is not in this build: its stand-in answers and closes
		service.putExtra("callback_id", payIntent(0, false).getLongExtra("callback_id", 0));
		assertTrue(host(service).get().isFinishing());
		assertTrue(results.get(0), results.get(0).contains("SupportLauncher2057 不可用"));
	}

	@Test
	public void transactionRecords() throws Exception {
		get("https://pay.example/mpay/sign?user_id=" + user);
		get(orderUrl("ZFB_DAIKOU", "600", token, "qt"));
		for (int i = 1; i <= 12; i++) {
			get(orderUrl("zfb", String.valueOf(i * 100), token, "qt"));
		}
		ActivityController<ContainerActivity> controller = host(payIntent(2093, true));
		final PayInfoView view = (PayInfoView) content(controller.get());
		final PayInfoAdapter success = view.getSuccessAdapter();
		final PayInfoAdapter fail = view.getFailAdapter();
		await(() -> success.getCount() == 1 && fail.getCount() == 10);
		assertEquals(1, success.getCount());
		assertEquals(10, fail.getCount());
		// scrolled to the end: the next page
		Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
		scroll.setAccessible(true);
		ListView failList = view.getFailList();
		((AbsListView.OnScrollListener) scroll.get(failList)).onScrollStateChanged(new ListView(controller.get()), 0);
		await(() -> fail.getCount() == 12);
		assertEquals(12, fail.getCount());

		// a row expands on tap and collapses on a second
		ViewGroup row = (ViewGroup) fail.getView(0, null, failList);
		assertTrue(findText(row, "说明：未支付") != null);
		View detail = ((ViewGroup) row.getChildAt(0)).getChildAt(1);
		assertEquals(View.GONE, detail.getVisibility());
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		fail.getView(0, row, failList);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertTrue(findText(row, "订单编号：" + fail.payInfo.getOrderId()) != null);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		fail.getView(0, row, failList);
		assertEquals(View.GONE, detail.getVisibility());
	}

	@Test
	public void recordsEmptyRetryAndTokenError() throws Exception {
		ActivityController<ContainerActivity> controller = host(payIntent(2093, true));
		final View empty = findText(content(controller.get()), "暂无数据");
		await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, empty.getVisibility());
		get("https://pay.example/mpay/sign?user_id=" + user);
		get(orderUrl("ZFB_DAIKOU", "100", token, "qt"));
		empty.performClick();
		final PayInfoAdapter success = ((PayInfoView) content(controller.get())).getSuccessAdapter();
		await(() -> success.getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
		controller.get().finish();

		Intent intent = payIntent(2093, true);
		intent.removeExtra("access_token");
		final ActivityController<ContainerActivity> expired = host(intent);
		await(() -> shadowOf(expired.get()).peekNextStartedActivity() != null);
		Intent relaunch = nextStarted(expired.get());
		assertEquals(4010201, relaunch.getIntExtra("action_code", 0));
		expired.newIntent(relaunch);
		assertEquals("{\"error_code\":4010201,\"error_msg\":\"登录已失效,请重新登录\"}", results.get(0));
		assertTrue(expired.get().isFinishing());
	}

	private String sign(Intent intent) throws Exception {
		results.clear();
		host(intent);
		waitForResult();
		return results.get(0);
	}

	@Test
	public void signAlipay() throws Exception {
		assertEquals("-1", sign(payIntent(2094, false)));
		assertEquals("-1", sign(payIntent(2094, true)));
		install("com.eg.android.AlipayGphone");

		// unsigned: Alipay's signing page opens; back without signing, then after signing
		for (String expected : new String[] { "1", "0" }) {
			results.clear();
			ActivityController<ContainerActivity> controller = host(payIntent(2094, true));
			await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
			String signUrl = nextStarted(controller.get()).getData().getQueryParameter("url");
			if ("0".equals(expected)) {
				get(signUrl);
			}
			controller.pause().resume();
			waitForResult();
			assertEquals(expected, results.get(0));
			assertTrue(controller.get().isFinishing());
		}
		assertEquals("0", sign(payIntent(2094, true)));
	}
}
