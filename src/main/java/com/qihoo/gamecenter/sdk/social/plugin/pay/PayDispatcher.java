package com.qihoo.gamecenter.sdk.social.plugin.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.ResultCallback;
import com.qihoo.gamecenter.sdk.common.crypto.RsaEncryptor;
import com.qihoo.gamecenter.sdk.common.login.LoginState;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.DispatcherLauncher;
import com.qihoo.gamecenter.sdk.pay.PayContract;
import com.qihoo.gamecenter.sdk.pay.alipay.AlipayHandler;
import com.qihoo.gamecenter.sdk.pay.alipay.WeixinPay;
import com.qihoo.gamecenter.sdk.pay.alipayquick.AlipayQuickPayer;
import com.qihoo.gamecenter.sdk.pay.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.gamecenter.sdk.pay.store.PayTypeUtils;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;
import com.qihoo.gamecenter.sdk.pay.task.RecordQueryTask;
import com.qihoo.gamecenter.sdk.pay.view.APayContainer;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付插件的分发(0x400)：1025按调用方给的金额、商品下单并拉起支付，1035/1036/1037指定支付宝、微信、支付宝快付
 */
public class PayDispatcher implements IDispatcher {
	private static final String ORDER_URL = "https://pay.example/mpay/order";
	private static PayDispatcher sInstance;

	public static synchronized PayDispatcher getInstance() {
		if (sInstance == null) {
			sInstance = new PayDispatcher();
		}
		return sInstance;
	}

	/** 支付要有界面：在ContainerActivity里打开 */
	@Override
	public void execute2(Context context, int functionCode, Intent param, IDispatcherCallback callback) {
		DispatcherLauncher.launch(context, param, callback);
	}

	@Override
	public void startOutSDK(ActivityContainer container, int functionCode, Intent param) {
		container.setControl(new PayControl(container, param, functionCode == 1025 ? null : PayTypeUtils.getPayTypeCode(functionCode)));
	}

	/**
	 * 一次支付：选支付方式、下单、交给支付宝或微信；结果{"error_code":0成功,1失败,-1取消,-2确认中,"error_msg"}交给调用方并关闭界面
	 */
	static class PayControl extends BaseActivityControl implements PayContract.PayCallback {
		private final Activity activity;
		private final Intent intent;
		private String bank;
		private boolean answered = false;
		/** 签约或网页支付拉起后等用户回来的订单 */
		private String pendingOrderId;

		PayControl(ActivityContainer container, Intent intent, String bank) {
			super(container);
			this.activity = (Activity) container;
			this.intent = intent;
			this.bank = bank;
		}

		@Override
		public void onCreateControl(Bundle savedInstanceState) {
			super.onCreateControl(savedInstanceState);
			APayContainer payContainer = new APayContainer(activity);
			activity.setContentView(payContainer);
			String amount = intent.getStringExtra("amount");
			if (!PayUtils.isValidAmount(amount) || "".equals(bank)) {
				answer(1, PayUtils.isValidAmount(amount) ? "不支持的支付方式" : "金额错误");
				return;
			}
			if (bank == null) {
				bank = choosePayType(Integer.parseInt(amount) / 100.0);
			}
			PayLog.logInfo("PayDispatcher", "支付金额：", amount, "，支付方式：", bank);
			if ("ZFB_DAIKOU".equals(bank)) {
				new AlipayQuickPayer(payContainer, activity, intent, this, true, ORDER_URL).startOrder();
			} else if ("MOBILE_WEIXIN".equals(bank)) {
				new WeixinPay().placeOrder(activity, orderUrl(), this);
			} else {
				new AlipayHandler().startPay(activity, orderUrl(), this);
			}
		}

		/** 用户设的默认支付方式优先，否则按金额和支付宝、微信的可用情况选(支付宝没有客户端时走网页支付) */
		private String choosePayType(double amount) {
			String saved = PayUtils.getPayType(activity);
			boolean signed = PayUtils.isAlipaySigned(intent, activity);
			ArrayList types = PayTypeUtils.arrangePayTypes(PayTypeUtils.filterPayTypes(activity, intent, new ArrayList()), saved,
					"ZFB_DAIKOU".equals(saved), false, true, signed, true, PayUtils.isWeixinInstalled(activity), amount, true);
			return types == null || types.isEmpty() ? "zfb" : ((PayChannelInfo) types.get(0)).getBankCode();
		}

		/** 下单地址：订单参数按签名规则拼在查询串里，QT加密后放在pay_info1 */
		private String orderUrl() {
			String[] qt = LoginState.getQTCookies();
			Map<String, String> p = new TreeMap<String, String>();
			p.put("access_token", intent.getStringExtra("access_token"));
			p.put("amount", intent.getStringExtra("amount"));
			p.put("app_ext1", intent.getStringExtra("app_ext_1"));
			p.put("app_ext2", intent.getStringExtra("app_ext_2"));
			p.put("app_key", DisplayUtils.getAppKey(activity));
			p.put("app_order_id", intent.getStringExtra("app_order_id"));
			p.put("app_uid", intent.getStringExtra("app_user_id"));
			p.put("app_uname", intent.getStringExtra("app_user_name"));
			p.put("bank_code", bank);
			p.put("notify_uri", intent.getStringExtra("notify_uri"));
			p.put("pay_info1", TextUtils.isEmpty(qt[0]) ? null : RsaEncryptor.getInstance().encrypt(qt[0] + "; " + qt[1]));
			p.put("product_id", intent.getStringExtra("product_id"));
			p.put("product_name", intent.getStringExtra("product_name"));
			p.put("src", DisplayUtils.getSrc(activity));
			p.put("user_id", intent.getStringExtra("qihoo_user_id"));
			return ORDER_URL + "?" + DisplayUtils.buildSignedQuery(p, DisplayUtils.getSignKey(activity));
		}

		private void answer(int code, String msg) {
			if (!answered) {
				answered = true;
				LoadingDialogManager.INSTANCE.dismiss();
				((ResultCallback) activity).execCallback("{\"error_code\":" + code + ",\"error_msg\":" + JSONObject.quote(msg) + "}");
				activity.finish();
			}
		}

		@Override
		public void onPayResult(PayContract.PayResultCode code, String orderId, String msg, int errorCode) {
			PayLog.logInfo("PayDispatcher", "支付结果：", code, "，订单号：", orderId, "，", msg);
			if (code == PayContract.SUCCESS) {
				answer(0, "支付成功");
			} else if (code == PayContract.PayResultCode.ONGOING) {
				answer(-2, msg);
			} else if ((code == PayContract.TOKEN_INVALID || code == PayContract.QT_INVALID) && !answered) {
				answered = true;
				PayUtils.handleActionCode(activity, false, errorCode, false);
			} else {
				answer(1, msg);
			}
		}

		@Override
		public void onProgress(boolean show, String msg) {
			if (!show) {
				LoadingDialogManager.INSTANCE.dismiss();
			} else if (!answered) {
				LoadingDialogManager.INSTANCE.show(activity, "正在支付...");
			}
		}

		/** 签约、网页支付在支付宝或微信里完成，界面留着等用户回来 */
		@Override
		public void onOrderPending(String orderId, boolean signing, String msg) {
			pendingOrderId = orderId;
		}

		@Override
		public void onWapPayStarted(String orderId) {
			pendingOrderId = orderId;
		}

		/** 用户回来：订单在成功的交易记录里即支付成功，否则确认中 */
		@Override
		public void onResumeControl() {
			super.onResumeControl();
			final String orderId = pendingOrderId;
			if (orderId == null || answered) {
				return;
			}
			pendingOrderId = null;
			PayLog.logInfo("PayDispatcher", "查询订单结果：", orderId);
			RecordQueryTask task = new RecordQueryTask(activity, 0, intent, true);
			task.setQueryListener(new RecordQueryTask.QueryListener() {
				@Override
				public void onQueryFinished(String result) {
					JSONObject data = JsonUtils.parse(result);
					JSONArray records = data == null ? null : data.optJSONArray("records");
					for (int i = 0; records != null && i < records.length(); i++) {
						if (orderId.equals(records.optJSONObject(i).optString("id"))) {
							answer(0, "支付成功");
							return;
						}
					}
					answer(-2, "支付结果确认中");
				}
			});
			task.start(null);
		}

		@Override
		public void onBackPressedControl() {
			answer(-1, "取消支付");
		}
	}
}
