package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iapppay.sdk.main.IAppPay;
import com.qihoo.gamecenter.sdk.pay.alipay.WeixinPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat pay through iapppay or HEEPAY, ordered from the stand-in order server. */
@RunWith(RobolectricTestRunner.class)
public class WeixinPayTest extends PayTestBase {
	private Activity activity;

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String pay(String channel) throws Exception {
		results.clear();
		new WeixinPay().placeOrder(activity, orderUrl("MOBILE_WEIXIN", "1000", token, "qt", "channel_type", channel), payCallback);
		waitForResult();
		return results.get(0);
	}

	@Test
	public void iapppayResultIsVerified() throws Exception {
		String cancelled = pay("IPAY_WEIXIN");
		assertTrue(cancelled, cancelled.matches("FAILURE\\|\\d+\\|用户取消支付\\|0"));
		// a paid result signed with a key that is not iapppay's is refused
		IAppPay.setPay(true);
		assertTrue(pay("IPAY_WEIXIN").startsWith("FAILURE|"));
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
		assertTrue(pay("HEEPAY_WEIXIN").endsWith("|当前支付不可用。|0"));
	}

	@Test
	public void heepayWapOpensThePageWhenWeixinIsInstalled() throws Exception {
		assertTrue(pay("HEEPAY_WEIXIN_WAP").contains("请先安装微信客户端"));
		install("com.tencent.mm");
		String started = pay("HEEPAY_WEIXIN_WAP");
		assertTrue(started, started.matches("WAP\\|\\d+"));
		Intent page = nextStarted(activity);
		assertEquals(263, page.getIntExtra("function_code", 0));
		assertEquals("https://pay.example/mpay/wap?order_id=" + started.substring(4), page.getStringExtra("WEBVIEW_LAYER_EXTRA_URL"));
		assertTrue(activity.getSharedPreferences("qihoo_gamecenter_sdk", 0).getBoolean("weixin_wap_pay", false));
		// the login plugin shows the page in the SDK's screen
		WebView web = (WebView) ((ViewGroup) host(page).get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page.getStringExtra("WEBVIEW_LAYER_EXTRA_URL"), shadowOf(web).getLastLoadedUrl());

		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WeixinPay.openWapPayPage(activity, true, "https://pay.example/mpay/wap?order_id=1");
		assertNull(nextStarted(activity));
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
