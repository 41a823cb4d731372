package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.qihoo.gamecenter.sdk.pay.alipay.AlipayHandler;
import com.qihoo.gamecenter.sdk.pay.alipayquick.AlipayQuickPayer;
import com.qihoo.gamecenter.sdk.pay.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.view.APayContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Alipay app pay and Alipay quick (daikou) pay against the stand-in order server and Alipay. */
@RunWith(RobolectricTestRunner.class)
public class AlipayPayTest extends PayTestBase {
	private Activity activity;

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String pay(String url) throws Exception {
		results.clear();
		new AlipayHandler().startPay(activity, url, payCallback);
		waitForResult();
		return results.get(0);
	}

	@Test
	public void alipayAppPayMapsAlipaysAnswer() throws Exception {
		PayTask.setNextStatus("9000");
		String paid = pay(orderUrl("zfb", "600", token, "qt"));
		assertTrue(paid, paid.matches("SUCCESS\\|\\d+\\|支付成功\\|0"));
		assertTrue(ShadowLog.getLogsForTag("PayModule.QiHooPayAlipay").size() > 0);

		String cancelled = pay(orderUrl("zfb", "600", token, "qt"));
		assertTrue(cancelled, cancelled.startsWith("FAILURE|"));
		assertEquals("用户中途取消支付操作", ShadowToast.getTextOfLatestToast());
		PayTask.setNextStatus("8000");
		assertTrue(pay(orderUrl("zfb", "600", token, "qt")).startsWith("ONGOING|"));
	}

	@Test
	public void alipayOrderErrors() throws Exception {
		// a token the login server did not issue; an order changed after it was signed
		assertEquals("TOKEN_INVALID||登录已失效,请重新登录|4010201", pay(orderUrl("zfb", "600", "t", "qt")));
		assertEquals("ORDER_FAILURE||签名错误|4009901", pay(orderUrl("zfb", "600", token, "qt").replace("amount=600", "amount=1")));
		assertEquals("QT_INVALID||登录已失效,请重新登录|4009911", pay(orderUrl("zfb", "600", token, null)));
		assertEquals("ORDER_FAILURE||金额错误|400", pay(orderUrl("zfb", "0", token, "qt")));
		assertEquals("LOCERROR||网络错误|-1", pay("https://pay.example/no/such/page"));
	}

	private Intent quickIntent(boolean loggedIn) {
		Intent intent = payIntent(0, loggedIn);
		intent.putExtra("amount", "600");
		intent.putExtra("product_name", "gift");
		return intent;
	}

	private String quickPay(Intent intent) throws Exception {
		results.clear();
		new AlipayQuickPayer(new APayContainer(activity), activity, intent, payCallback, true, "https://pay.example/mpay/order").startOrder();
		waitForResult();
		return results.get(0);
	}

	@Test
	public void alipayQuickPaySignsThenPays() throws Exception {
		String pending = quickPay(quickIntent(true));
		assertTrue(pending, pending.matches("PENDING\\|\\d+\\|true"));
		assertTrue(LoadingDialogManager.INSTANCE.isShowing());
		Uri alipay = nextStarted(activity).getData();
		assertEquals("alipays", alipay.getScheme());
		String signUrl = alipay.getQueryParameter("url");
		assertEquals("https://pay.example/mpay/sign?user_id=" + user, signUrl);

		get(signUrl);
		String paid = quickPay(quickIntent(true));
		assertTrue(paid, paid.matches("SUCCESS\\|\\d+\\|\\|0"));

		assertEquals("TOKEN_INVALID||登录已失效,请重新登录|4010201", quickPay(quickIntent(false)));
		assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
