package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.task.JsonHttpTask.HttpTaskCallback;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.pay.adapter.PayChannelAdapter;
import com.qihoo.gamecenter.sdk.pay.adapter.PayRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.adapter.QiHooWalletRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.model.PayChannel;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.store.PayExplainDbUtils;
import com.qihoo.gamecenter.sdk.pay.store.PayPrefs;
import com.qihoo.gamecenter.sdk.pay.store.PayTypeUtils;
import com.qihoo.gamecenter.sdk.pay.task.CouponExchangeTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponExchangeTask.CouponExchangeResult;
import com.qihoo.gamecenter.sdk.pay.task.PayTypeConfigTask;
import com.qihoo.gamecenter.sdk.pay.view.PayRecordListItemView;
import com.qihoo.gamecenter.sdk.pay.view.center.channel.PayChannelItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pay-type list and config, pay guides, coupons, and the list adapters. */
@RunWith(RobolectricTestRunner.class)
public class PayStoreTest extends PayTestBase {
	private Activity activity;
	private Intent intent;

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		intent = payIntent(1025, true);
		intent.putExtra("amount", "600");
	}

	private static String codes(List types) {
		List<String> codes = new ArrayList<String>();
		for (Object type : types) {
			codes.add(((PayChannelInfo) type).getBankCode());
		}
		return codes.toString();
	}

	private ArrayList arrange(String payType, boolean needWeixin, boolean hasDaikou, boolean longPolling) {
		ArrayList list = PayTypeUtils.getPayTypeList(activity, intent);
		return PayTypeUtils.arrangePayTypes(list, payType, false, needWeixin, true, hasDaikou, true, true, 6.0, longPolling);
	}

	@Test
	public void payTypeList() {
		ArrayList defaults = PayTypeUtils.getPayTypeList(activity, intent);
		assertEquals("[ZFB_DAIKOU, zfb, MOBILE_WEIXIN]", codes(defaults));
		assertEquals("MOBILE_WEIXIN", PayTypeUtils.findPayType(activity, intent, 1036).getBankCode());
		install("com.eg.android.AlipayGphone");
		assertEquals("[MOBILE_WEIXIN, ZFB_DAIKOU, zfb]",
				codes(PayTypeUtils.filterPayTypes(activity, intent, new ArrayList(Arrays.asList(defaults.get(2))))));
		// quick pay is dropped over its limit (6000) and for a player not logged in
		intent.putExtra("amount", "10000");
		assertEquals("[MOBILE_WEIXIN, zfb]", codes(PayTypeUtils.filterPayTypes(activity, intent, new ArrayList(Arrays.asList(defaults.get(2))))));
		assertEquals("[zfb, MOBILE_WEIXIN]", codes(PayTypeUtils.filterPayTypes(activity, payIntent(1025, false).putExtra("amount", "600"), new ArrayList())));
		assertEquals("[zfb]", codes(arrange("zfb", false, false, false)));
		assertEquals("[MOBILE_WEIXIN]", codes(arrange("", true, false, false)));
		assertEquals("[ZFB_DAIKOU]", codes(arrange("", false, true, true)));

		PayTypeUtils.savePayTypes(activity, defaults.subList(1, 3));
		List saved = PayTypeUtils.getSavedPayTypes(activity);
		assertEquals("[zfb, MOBILE_WEIXIN]", codes(saved));
		assertEquals(10000000, ((PayChannelInfo) saved.get(0)).getMaxMoney());
		assertTrue(PayTypeUtils.containsPayType("mobile_weixin", saved));
		assertFalse(PayTypeUtils.containsPayType("ZFB_DAIKOU", saved));
		assertEquals("[zfb, MOBILE_WEIXIN]", codes(PayTypeUtils.getPayTypeList(activity, intent)));
	}

	private String fetchConfig() throws Exception {
		final String[] reply = new String[1];
		new PayTypeConfigTask(activity, intent).start((result, context) -> reply[0] = result, "st");
		await(() -> reply[0] != null);
		return reply[0];
	}

	@Test
	public void payTypeConfigAndGuides() throws Exception {
		String config = fetchConfig();
		assertEquals("[ZFB_DAIKOU, zfb, MOBILE_WEIXIN]", codes(PayTypeUtils.parsePayTypes(activity, config)));
		assertEquals(1420070400L, PayPrefs.getLastModified(activity));
		// the saved config gives its types on every later pay
		PrefUtils.putString(activity, "com.qihoo.gamecenter.sdk.pay.types_v105", config);
		assertEquals("[ZFB_DAIKOU, zfb, MOBILE_WEIXIN]", codes(PayTypeUtils.getPayTypeList(activity, intent)));
		// the next fetch names the version it has: nothing new; saved, it leaves the default types
		String unchanged = fetchConfig();
		assertNull(PayTypeUtils.parsePayTypes(activity, unchanged));
		PrefUtils.putString(activity, "com.qihoo.gamecenter.sdk.pay.types_v105", unchanged);
		assertEquals("[ZFB_DAIKOU, zfb, MOBILE_WEIXIN]", codes(PayTypeUtils.getPayTypeList(activity, intent)));

		String bi = PayExplainDbUtils.loadExplain(activity, intent, new PayChannel("360bi", "360币", null));
		assertTrue(bi.startsWith("•1元人民币兑换1个币"));
		await(() -> PrefUtils.getString(activity, "com.qihoo.gamecenter.sdk.pay.explain.zfb").length() > 0);
		PayChannel zfb = new PayChannel("zfb", "支付宝", null);
		assertEquals("如检测您本地未安装支付宝，则自动为您安装", PayExplainDbUtils.loadExplain(activity, intent, zfb));
		await(() -> PrefUtils.getString(activity, "com.qihoo.gamecenter.sdk.pay.explain.zfb").startsWith("•支付宝"));
		assertEquals("•支付宝余额、银行卡均可付款\n•未安装支付宝时可用网页付款", PayExplainDbUtils.loadExplain(activity, intent, zfb));
	}

	private final List<Object[]> exchanges = new ArrayList<Object[]>();

	private CouponExchangeResult exchange(String token, String code) throws Exception {
		exchanges.clear();
		HttpTaskCallback callback = (errCode, errMsg, result) -> exchanges.add(new Object[] { errCode, errMsg, result });
		new CouponExchangeTask(activity, callback, true).execute(user, token, code);
		await(() -> !exchanges.isEmpty());
		return (CouponExchangeResult) exchanges.get(0)[2];
	}

	@Test
	public void couponExchangeAndWallet() throws Exception {
		CouponExchangeResult result = exchange("token", "QH10YUAN");
		assertTrue(result.isSuccess());
		CouponInfo coupon = result.getCoupon();
		assertEquals("using", coupon.getState());
		assertEquals("兑换码已使用", exchange("token", "QH10YUAN").getErrorMessage());
		assertNull(exchange(null, "QH50YUAN"));
		assertEquals("参数错误", exchanges.get(0)[1]);
		// a coupon for every game names no apps
		assertEquals("50", exchange("token", "QH50YUAN").getCoupon().getBalance());

		QiHooWalletRecordAdapter wallet = new QiHooWalletRecordAdapter(activity, true);
		wallet.setRecords(new ArrayList(Arrays.asList(coupon)));
		View row = wallet.getView(0, null, null);
		assertNotNull(findText(row, "10元代金券"));
		assertNotNull(findText(row, "满50元可用"));
		assertTrue(wallet.isEnabled(0));
	}

	@Test
	public void channelAndRecordAdaptersRenderRows() {
		PayChannelAdapter channels = new PayChannelAdapter(activity, PayTypeUtils.getPayTypeList(activity, intent));
		PayChannelItemView row = (PayChannelItemView) channels.getView(0, null, null);
		assertEquals("支付宝快付", row.getTitleView().getText().toString());
		assertEquals("小额免密支付,尽享快捷体验", row.getSubtitleView().getText().toString());
		assertEquals(View.VISIBLE, row.getSubtitleView().getVisibility());
		channels.getView(1, row, null);
		assertEquals("支付宝", row.getTitleView().getText().toString());
		assertEquals(View.GONE, row.getSubtitleView().getVisibility());

		ArrayList<PayRecord> list = new ArrayList<PayRecord>();
		for (int i = 0; i < 2; i++) {
			PayRecord record = new PayRecord();
			record.setId("100" + i);
			record.setProductName("礼包" + i);
			record.setPayTypeName("支付宝");
			record.setTotalAmount(600);
			record.setStatusText("支付成功");
			list.add(record);
		}
		PayRecordAdapter records = new PayRecordAdapter(activity, intent);
		records.setRecords(list);
		records.setDisplayFlags(PayRecordListItemView.SHOW_TIME);
		records.selectPosition(1);
		assertTrue(list.get(1).isSelected());
		PayRecordListItemView first = (PayRecordListItemView) records.getView(0, null, null);
		assertFalse(first.isExpanded());
		assertNotNull(findText(first, "支付宝 6.0元"));
		PayRecordListItemView second = (PayRecordListItemView) records.getView(1, null, null);
		assertTrue(second.isExpanded());
		assertNotNull(findText(second, "订单编号：1001\n说明：支付成功"));
		assertNotNull(findText(second, "礼包1  1970.01.01 " + new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(0))));
	}
}
