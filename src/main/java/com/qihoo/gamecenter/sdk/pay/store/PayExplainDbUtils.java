/*
 * Supplies the help text shown for a payment channel, stored in preferences through PrefUtils
 * under a key built from the channel code. loadExplain reads the stored text first. When that text
 * is empty, it falls back to the built-in table from buildDefaultExplains and writes the whole
 * table on a new thread. Either way it then starts MobilePayGuideTask, whose callback stores any
 * non-empty "guide" the server returns through saveExplain. The value returned is the one found
 * before that request, so a server update only shows on a later call.
 */
package com.qihoo.gamecenter.sdk.pay.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.JsonCallback;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.pay.model.PayChannel;
import com.qihoo.gamecenter.sdk.pay.task.MobilePayGuideTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayExplainDbUtils {
	/**
	 * 获取充值说明，
	 * 1，先在本地读配置好的，如有则返回，
	 * 2，同时，向服务器请求此支付方式的说明，如有更新则更新到本地数据库
	 * 3，如果本地也没有，使用默认的，同时向服务器请求，有更新，则更新到本地
	 */
	public static String loadExplain(final Context context, final Intent intent,final PayChannel explain) {
		// Stored and default texts share this key, so a default entry matches only when the
		// channel code is spelled exactly as in the table, e.g. "zfb".
		final String key = buildExplainKey(explain.getCode());
		String ret = PrefUtils.getString(context, key);
		if (TextUtils.isEmpty(ret)) {
			// For a code missing from the table, defaultExplain is null and ret keeps whatever
			// PrefUtils returned.
			Map explains = buildDefaultExplains();
			PayChannel defaultExplain = (PayChannel) explains.get(key);
			if (defaultExplain != null) {
				ret = defaultExplain.getExplain();
			}
			// Seeds every default, not only this channel's, so later lookups for other codes also
			// find stored text.
			saveExplainsInBackground(context, explains);
		}

		// 异步请求更新数据
		MobilePayGuideTask requestGuideTask = new MobilePayGuideTask(context,intent,explain.getCode());
		// Runs on every call, even when stored text was found, so stored text keeps being
		// refreshed from the server.
		requestGuideTask.execute(new JsonCallback() {
			
			@Override
			public void onSuccess(String response, Context context) {
				
				// parseResponse and getData come from JsonCallback; the guide is read from the
				// data object, and a missing object or empty guide leaves storage untouched.
				parseResponse(response);
				JSONObject json = getData();
				if (json != null) {
					String guide = json.optString("guide");
					if (!TextUtils.isEmpty(guide)) {
						// Keeps the caller's code and name so the new text lands under the same
						// key loadExplain reads.
						PayExplainDbUtils.saveExplain(context, new PayChannel(explain.getCode(),explain.getName(),guide)); 
					}
				}
			}
		});
		return ret;
	}

	/**
	 * Prefixes the code with a fixed namespace, e.g. "zfb" gives
	 * "com.qihoo.gamecenter.sdk.pay.explain.zfb", keeping these entries apart from other
	 * preference keys.
	 */
	private static String buildExplainKey(String payCode) {
		return "com.qihoo.gamecenter.sdk.pay.explain.".concat(payCode);
	}

	/**
	 * Builds a fresh map on each call, keyed by the full preference key rather than the bare code,
	 * so loadExplain can look entries up with the key it already built.
	 */
	private static Map buildDefaultExplains() {
		Map explains = new HashMap();

		PayChannel zfb = new PayChannel("zfb", "支付宝", "如检测您本地未安装支付宝，则自动为您安装");
		explains.put(buildExplainKey(zfb.getCode()), zfb);

		PayChannel _360bi = new PayChannel("360bi", "360币", "•1元人民币兑换1个币；\n•若360币余额不足，请到https://pay.example/ 为您的账户进行充值");
		explains.put(buildExplainKey(_360bi.getCode()), _360bi);

		PayChannel szxCard = new PayChannel("SZX_CARD", "移动充值卡",
				"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
						+ "•支持全国卡 \n"
						+ "•支持如下地方卡：\n"
						+ "广州地方卡（卡号17位，卡密18位）\n"
						+ "江苏地方卡（卡号16位，卡密17位）\n"
						+ "浙江地方卡（卡号10位，卡密8位）\n"
						+ "辽宁地方卡（卡号16位，卡密21位） \n"
						+ "福建地方卡（卡号16位，卡密17位）\n"
						+ "除此之外，其它地方卡均不支持 \n"
						+ "•不支持其它运营商发行的增值业务卡，例如彩铃卡等");
		explains.put(buildExplainKey(szxCard.getCode()), szxCard);

		PayChannel ltCard = new PayChannel("LT_CARD", "联通一卡付",
				"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
						+ "•支持全国卡（卡号15位，卡密19位）\n"
						+ "•不支持其它运营商发行的增值业务卡，例如彩铃卡等");
		explains.put(buildExplainKey(ltCard.getCode()), ltCard);

		PayChannel dxCard = new PayChannel("DX_CARD", "电信充值卡",
				"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
						+ "•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n"
						+ "•不支持地方卡 •不支持其它运营商发行的增值业务卡，例如彩铃卡等");
		explains.put(buildExplainKey(dxCard.getCode()), dxCard);

		PayChannel jcard = new PayChannel("JCARD", "骏网卡",
				"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！");
		explains.put(buildExplainKey(jcard.getCode()), jcard);

		PayChannel qihuCard = new PayChannel("QIHUCARD", "360币卡",
				"•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
						+ "•请确保您的360币卡面值足以支付订单总额，否则将付款失败。\n"
						+ "•使用360币卡付款后产生的余额会直接存入您的360币账户。");
		explains.put(buildExplainKey(qihuCard.getCode()), qihuCard);

		PayChannel mobileCard = new PayChannel("MOBILE_CARD", "手机充值卡",
				"1.移动充值卡说明\n"
						+ "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！ \n"
						+ "•支持全国卡 \n"
						+ "•支持如下地方卡：\n"
						+ "广州地方卡（卡号17位，卡密18位）\n"
						+ "江苏地方卡（卡号16位，卡密17位）\n"
						+ "浙江地方卡（卡号10位，卡密8位）\n"
						+ "辽宁地方卡（卡号16位，卡密21位）\n"
						+ "福建地方卡（卡号16位，卡密17位）\n"
						+ "除此之外，其它地方卡均不支持\n"
						+ "•不支持其它运营商发行的增值业务卡，例如彩铃卡等\n"
						+ "\n2.联通充值卡说明 \n"
						+ "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
						+ "•支持全国卡（卡号15位，卡密19位）\n"
						+ "•不支持其它运营商发行的增值业务卡，例如彩铃卡等\n"
						+ "\n3.电信充值卡说明 \n"
						+ "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n"
						+ "•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n"
						+ "•不支持地方卡\n"
						+ "•不支持其它运营商发行的增值业务卡，例如彩铃卡等\n"
						+ "");
		explains.put(buildExplainKey(mobileCard.getCode()), mobileCard);

		PayChannel paypalm = new PayChannel("MOBILE_PAYPALM", "储蓄卡",
				"•第一次使用储蓄卡支付需要输入您的：银行卡号、身份证号、姓名、手机号码，仅需设置一次，下次可直接支付。\n"
						+ "•当订单金额大于1000元时，建议您使用其它支付方式。");
		explains.put(buildExplainKey(paypalm.getCode()), paypalm);

		PayChannel unpay = new PayChannel("MOBILE_UNPAY", "银行卡支付",
				"•使用银联支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n"
						+ "•当订单金额大于2000元时，建议您使用其它支付方式。\n" + "•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
		explains.put(buildExplainKey(unpay.getCode()), unpay);

		PayChannel credit = new PayChannel("MOBILE_CREDIT", "信用卡支付",
				"•使用信用卡支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n"
						+ "•当订单金额大于2000元时，建议您使用其它支付方式。\n" + "•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
		explains.put(buildExplainKey(credit.getCode()), credit);
		return explains;
	}

	public static void saveExplain(
			Context context,
			PayChannel explain
	) {
		String explainKey = buildExplainKey(explain.getCode());
		String explainValue = explain.getExplain();
		// Empty text is dropped rather than stored, so it never replaces an existing entry.
		if (TextUtils.isEmpty(explainKey) || TextUtils.isEmpty(explainValue)) {
			return;
		}
		// Removes every run of carriage returns, so "a\r\nb" is stored as "a\nb".
		explainValue = explainValue.replaceAll("\\r+", "");
		PrefUtils.putString(context, explainKey, explainValue);
	}

	/**
	 * 把默认的数据保存到数据库
	 */
	private static void saveExplainsInBackground(
			final Context context,
			final Map explains) {
		// Each call starts its own thread and the caller does not wait, so loadExplain returns
		// before these writes finish.
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					for (Object explainBean : explains.values()) {
						saveExplain(context, (PayChannel) explainBean);
					}
				} catch (Exception e) {
					// A failure, such as a bad cast, ends the loop so later entries are not
					// written, and it is only logged.
					PayLog.logError("PayExplainDbUtils", e.toString());
				}
			}
		});
		th.start();
	}
}
