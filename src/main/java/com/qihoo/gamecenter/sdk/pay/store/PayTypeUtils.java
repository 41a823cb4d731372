/*
 * Works out which payment channels the pay screen offers. Channel configs are read from a JSON
 * string in preferences, under a key chosen by ChannelInfo.isQiku(), and parsePayTypes turns them
 * into PayChannelInfo entries. When nothing usable is stored, a built-in three-entry list is used,
 * and savePayTypes writes the same JSON shape back. filterPayTypes and arrangePayTypes then
 * reorder and trim the list, and most trimming goes through retainFirstPayType, which leaves at
 * most one entry. Parsing keeps only the bank codes zfb, ZFB_DAIKOU and MOBILE_WEIXIN, and the
 * selection helpers name only these.
 */
package com.qihoo.gamecenter.sdk.pay.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeUtils {

	/**
	 * Maps payCode to a bank code with getPayTypeCode and returns the first entry of
	 * getPayTypeList whose bank code matches exactly (case-sensitive), or null if none matches; an
	 * unmapped code gives "" and so normally null.
	 */
	public static PayChannelInfo findPayType(Context context, Intent intent, int payCode) {
		final String payTypeCode = getPayTypeCode(payCode);
		ArrayList<PayChannelInfo> list = getPayTypeList(context, intent);
		for (PayChannelInfo type : list) {
			if (type.getBankCode().equals(payTypeCode)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Codes other than 1035, 1036 and 1037 fall through the switch and return "".
	 */
	public static String getPayTypeCode(int payCode) {
		String payTypeCode = "";
		switch (payCode) {
		case 1035:
			payTypeCode = "zfb";
			break;
		case 1036:
			payTypeCode = "MOBILE_WEIXIN";
			break;
		case 1037:
			payTypeCode = "ZFB_DAIKOU";
			break;
		}
		return payTypeCode;
	}

	/**
	 * 根据当前支付内容,筛选支付类型 得到不包括当前手机不支持的支付类型的列表
	 */
	public static ArrayList filterPayTypes(Activity activity, Intent intent, ArrayList list) {
		// Moves the caller's entries to the front: removeAll uses PayChannelInfo.equals to drop
		// them from the stored list, then addAll(0, ...) reinserts them in the caller's order.
		ArrayList qiHooPayTypeList = getPayTypeList(activity, intent);
		qiHooPayTypeList.removeAll(list);
		qiHooPayTypeList.addAll(0, list);

		boolean isZfbInstalled = PackageUtils.isInstalled(activity, "com.eg.android.AlipayGphone");

		double amount = Double.valueOf(intent.getStringExtra("amount")) / 100.0D;
		boolean isWebPayAllowed = TextUtils.isEmpty(intent.getStringExtra("sign_url"));

		// Triggers when the intent does not support daikou, or when the Alipay app is missing and
		// sign_url is non-empty.
		if (!PayUtils.supportsDaikou(intent)
				|| (!isZfbInstalled && !isWebPayAllowed)) {
			qiHooPayTypeList = PayUtils.retainFirstPayType(qiHooPayTypeList, "ZFB_DAIKOU");
		}
		
		PayChannelInfo info = null;
		// Finds the first ZFB_DAIKOU entry (case-sensitive); info is reset to null on each miss,
		// so it stays null when there is none.
		for (Iterator it = qiHooPayTypeList.iterator(); it.hasNext();) {
			info = (PayChannelInfo) it.next();
			DebugLog.log("jw", "type:" + info.getBankCode());
			if ("ZFB_DAIKOU".equals(info.getBankCode())) {
				break;
			}
			info = null;
		}
		
		DebugLog.log("jw", "type:" + info);

		if (info != null) {
			DebugLog.log("jw", "max money:" + info.getMaxMoney() + ",amount:" + amount);
			if (amount * 100.0D > info.getMaxMoney()) {
				PayUtils.retainFirstPayType(qiHooPayTypeList, "ZFB_DAIKOU");
			}
		}
		return qiHooPayTypeList;
	}

	public static ArrayList getPayTypeList(Context context, Intent intent) {
		String key = null;
		boolean qiku = ChannelInfo.isQiku();
		if (qiku) {
			key = "com.qihoo.gamecenter.sdk.pay.qiku.types_v105";
		} else {
			key = "com.qihoo.gamecenter.sdk.pay.types_v105";
		}
		// An empty stored string means no saved config, so the built-in defaults are used.
		String str = PrefUtils.getString(context, key);
		PayLog.logError("PayTypeUtils", "getQiHooPayTypeList= " + str);
		ArrayList ret = null;
		if (TextUtils.isEmpty(str)) {
			String defaultPayTypes = PayUtils.getPayTypesJson(context);
			ret = getDefaultPayTypes(defaultPayTypes);
		} else {
			ret = parsePayTypes(context, str);
		}
		// parsePayTypes returns null only for an empty "records" array, which also falls back to
		// defaults; a non-zero error_code returns an empty list and does not.
		if (ret == null) {
			ret = getDefaultPayTypes(str);
		}
		return ret;
	}

	/**
	 * 解析json配置的支付方式.
	 */
	public static ArrayList parsePayTypes(Context context, String jsonString) {
		ArrayList payTypes = new ArrayList();
		JSONObject jsonObject = JsonUtils.parse(jsonString);
		if (jsonObject == null) {
			return payTypes;
		}
		int replyCode = jsonObject.optInt("error_code", -1);
		if (replyCode != 0) {
			return payTypes;
		}
		// A missing last_modified reads as 0, and 0 is never saved.
		long lastModified = jsonObject.optLong("last_modified");
		JSONArray jsonArray = jsonObject.optJSONArray("records");
		if (jsonArray.length() == 0) {
			payTypes = null;
			return payTypes;
		}

		// 未修改过的配置不重复记录
		if ((lastModified != 0L) && (lastModified == PayPrefs.getLastModified(context))) {
			lastModified = 0L;
		}

		if ((jsonArray != null) && (jsonArray.length() > 0)) {
			int count = jsonArray.length();

			int i = 0;
			while (i < count) {
				JSONObject payTypeJsonObject = jsonArray.optJSONObject(i);
				PayChannelInfo type = new PayChannelInfo();
				String strBankCode = payTypeJsonObject.optString("bank_code").trim();

				// Every entry gets a style first; only the three known codes below override it and
				// get added, so any other bank code is dropped.
				type.setStyle(1073741938);
				if (strBankCode.equalsIgnoreCase("zfb")) {
					type.setStyle(1073741937);
					readPayType(payTypes, payTypeJsonObject, type, strBankCode);

				}
				if (strBankCode.equalsIgnoreCase("ZFB_DAIKOU")) {
					type.setStyle(1073741938);
					type.setTip("小额免密支付,尽享快捷体验");
					readPayType(payTypes, payTypeJsonObject, type, strBankCode);
				}
				if (strBankCode.equalsIgnoreCase("MOBILE_WEIXIN")) {
					type.setStyle(1073741936);
					readPayType(payTypes, payTypeJsonObject, type, strBankCode);

				}
				i++;
			}
			if (lastModified != 0L) {
				PayPrefs.setLastModified(context, lastModified);
			}
		}
		return payTypes;
	}

	/**
	 * 取默认配置支付方式.
	 */
	private static ArrayList getDefaultPayTypes(String jsonString) {
		ArrayList payTypes = new ArrayList();

		String[] zfb_mirco = { "500", "1000", "2000", "5000", "10000",
				"20000", "50000", "100000" };
		PayChannelInfo zfbType = new PayChannelInfo(1073741937, "zfb", "支付宝", 0, 100, 10000000, "确认无误后去支付宝付款", "去支付宝付款",
				1.0f, "360bi", zfb_mirco, null, 0, 5000, 1, 1);

		PayChannelInfo zfbDaikouType= null;
		String[] zfb_mirco_daikou = { "500", "1000", "2000", "5000", "10000",
				"20000", "50000", "100000" };
		zfbDaikouType = new PayChannelInfo(1073741938, "ZFB_DAIKOU", "支付宝快付",
				0, 100, 6000, "小额免密支付,尽享快捷体验", "确认开通并付款", 1.0f, "ZFBDK", zfb_mirco_daikou, null, 0, 5000, 0, 0);

		String[] wx_mirco = { "500", "1000", "2000", "5000", "10000",
				"20000", "50000", "100000" };
		PayChannelInfo wxType = new PayChannelInfo(1073741936, "MOBILE_WEIXIN", "微信", 0, 100, 300000, "确认无误后去微信付款", "去微信付款",
				1.0f, "360bi", wx_mirco, null, 0, 5000, 1, 1);
		payTypes.add(zfbDaikouType);
		payTypes.add(zfbType);
		payTypes.add(wxType);
		return payTypes;
	}

	/**
	 * Moves the entry whose bank code matches typeId (case-insensitive) to index 0, then deletes
	 * everything after index 0, changing the passed list in place. For [zfb, MOBILE_WEIXIN,
	 * ZFB_DAIKOU] with MOBILE_WEIXIN: after remove(1) and add(0) the list is [MOBILE_WEIXIN, zfb,
	 * ZFB_DAIKOU], then trimmed to [MOBILE_WEIXIN]. With no match, the original first entry is
	 * kept; an empty list stays empty.
	 */
	public static ArrayList retainFirstPayType(ArrayList list, String typeId) {
		for (int i = 0; i < list.size(); i++) {
			if (((PayChannelInfo) list.get(i)).getBankCode().equalsIgnoreCase(typeId)) {
				// remove(i) followed by add(0) leaves the entry after it at index i+1, so the loop
				// does not skip anything.
				PayChannelInfo type = (PayChannelInfo) list.remove(i);
				list.add(0, type);
			}
		}
		Iterator it = list.iterator();
		if (it.hasNext()) {
			it.next();
			while (it.hasNext()) {
				it.next();
				it.remove();
			}
		}
		return list;
	}

	/**
	 * 根据payType和各支付方式的可用情况选取支付类型.
	 */
	public static ArrayList arrangePayTypes(ArrayList list, String payType,
			boolean isQuick, boolean needWeixin, boolean needZfb,
			boolean hasDaiKou, boolean hasZfb, boolean hasWeixin,
			double amount, boolean isLongPolling) {
		// Except for the null case, the list must be non-empty, because list.get(0) below is
		// unguarded.
		if (list == null) {
			return null;
		}

		if (isLongPolling) {
			if (TextUtils.isEmpty(payType)
					|| payType.equalsIgnoreCase("ZFB_DAIKOU")) {
				list = selectPayTypeByAmount(list, isQuick, needWeixin,
						needZfb, hasDaiKou, hasZfb, hasWeixin, amount);
				return list;
			} else {
				// When payType is zfb or MOBILE_WEIXIN and present, both the first and third
				// branches move it to the front. Any other payType that is present matches no
				// branch and falls to the trim at the end.
				PayChannelInfo type = (PayChannelInfo) list.get(0);
				if (type.getBankCode().equalsIgnoreCase(payType)
						&& (payType.equalsIgnoreCase("zfb") || payType
								.equalsIgnoreCase("MOBILE_WEIXIN"))) {
					list = retainFirstPayType(list, payType);
					return list;
				} else if (!hasPayType(list, payType)) {
					list = selectPayTypeByAmount(list, isQuick, needWeixin,
							needZfb, hasDaiKou, hasZfb, hasWeixin, amount);
					return list;
				} else if (!type.getBankCode().equalsIgnoreCase(payType)
						&& (payType.equalsIgnoreCase("zfb") || payType
								.equalsIgnoreCase("MOBILE_WEIXIN"))) {
					list = retainFirstPayType(list, payType);
					return list;
				}
			}

		} else if ((TextUtils.isEmpty(payType))
				|| (payType.equalsIgnoreCase("ZFB_DAIKOU"))) {
			list = selectPayTypeSimple(list, needWeixin, hasZfb, hasWeixin);
			return list;
		} else {
			PayChannelInfo type = (PayChannelInfo) list.get(0);
			if (type.getBankCode().equalsIgnoreCase(payType)
					&& (payType.equalsIgnoreCase("zfb") || payType
							.equalsIgnoreCase("MOBILE_WEIXIN"))) {
				list = retainFirstPayType(list, payType);
				return list;
			} else if (!hasPayType(list, payType)) {
				list = selectPayTypeSimple(list, needWeixin, hasZfb, hasWeixin);
				return list;
			} else if (!type.getBankCode().equalsIgnoreCase(payType)
					&& (payType.equalsIgnoreCase("zfb") || payType
							.equalsIgnoreCase("MOBILE_WEIXIN"))) {
				list = retainFirstPayType(list, payType);
				return list;
			}
		}

		// 只保留第一种支付方式
		Iterator it = list.iterator();
		if (it.hasNext()) {
			it.next();
			while (it.hasNext()) {
				it.next();
				it.remove();
			}
		}

		return list;

	}

	/**
	 * With Weixin available, Weixin wins if needed, then zfb if available, otherwise Weixin.
	 * Without Weixin, zfb is kept if available. With neither, the list is returned untouched.
	 */
	private static ArrayList selectPayTypeSimple(ArrayList list,
			boolean needWeixin, boolean hasZfb, boolean hasWeixin) {
		if (hasWeixin) { // 微信有，则优先选择微信
			if (needWeixin) {
				list = retainFirstPayType(list, "MOBILE_WEIXIN");
			} else if (hasZfb) { // 没有微信，则选择支付宝
				list = retainFirstPayType(list, "zfb");
			} else {
				list = retainFirstPayType(list, "MOBILE_WEIXIN");
			}
		} else { // 非微信的情况
			if (hasZfb) { // 支付宝有，则优先选择支付宝
				list = retainFirstPayType(list, "zfb");
			}
		}
		return list;
	}

	private static ArrayList selectPayTypeByAmount(ArrayList list,
			boolean isQuick, boolean needWeixin, boolean needZfb,
			boolean hasDaiKou, boolean hasZfb, boolean hasWeixin, double amount) {
		// The limit is inclusive: 60.0 takes the daikou path and 60.01 does not.
		if (needZfb && !(amount > 60.0)) { // 优先选择免密支付
			if (hasDaiKou) {
				list = retainFirstPayType(list, "ZFB_DAIKOU");
			} else if (isQuick) {
				list = retainFirstPayType(list, "ZFB_DAIKOU");
			} else {
				if (needWeixin) {
					if (hasWeixin) {
						list = retainFirstPayType(list, "MOBILE_WEIXIN");
					} else {// 微信不可用,则判断支付宝
						list = retainFirstPayType(list, "zfb");
					}
				} else {
					// When both are available, the zfb call trims the list to [zfb], so the
					// following Weixin call finds no match and zfb stays.
					if (hasZfb) {
						list = retainFirstPayType(list, "zfb");
					}
					if (hasWeixin) {
						list = retainFirstPayType(list, "MOBILE_WEIXIN");
					}
				}
			}
		} else if (needWeixin) {
			if (hasWeixin) {
				list = retainFirstPayType(list, "MOBILE_WEIXIN");
			} else {
				list = retainFirstPayType(list, "zfb");
			}
		} else {
			if (hasZfb) {
				list = retainFirstPayType(list, "zfb");
			}
			if (hasWeixin) {
				list = retainFirstPayType(list, "MOBILE_WEIXIN");
			}
		}
		return list;
	}

	/**
	 * Unlike getPayTypeList, this gives no defaults: it returns null when nothing is stored, and
	 * the parse result otherwise.
	 */
	public static List getSavedPayTypes(Context mContext) {
		String key = null;
		boolean qiku = ChannelInfo.isQiku();
		if (qiku) {
			key = "com.qihoo.gamecenter.sdk.pay.qiku.types_v105";
		} else {
			key = "com.qihoo.gamecenter.sdk.pay.types_v105";
		}

		String resultStr = PrefUtils.getString(mContext, key);
		List list = null;
		if (!TextUtils.isEmpty(resultStr)) {
			list = parsePayTypes(mContext, resultStr);
		}
		return list;
	}

	private static JSONObject payTypeToJson(PayChannelInfo type) {
		JSONObject payTypeJson = null;
		if (type != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("bank_code", type.getBankCode());
				json.put("name", type.getName());
				json.put("money_type", type.getMoneyType());
				json.put("rate", type.getRate());
				json.put("tpl", type.getTpl());
				json.put("min_money", type.getMinMoney());
				json.put("max_money", type.getMaxMoney());
				json.put("tip", type.getTip());

				json.put("action_text", type.getActionText());
				json.put("more_tip", type.getMoreTip());
				json.put("coupon_switch", type.getCouponSwitch());
				json.put("qcoin_switch", type.getQcoinSwitch());
				json.put("default_money", type.getDefaultMoney());

				String[] options = type.getOptions();
				if (options != null && options.length > 0) {
					JSONArray array = new JSONArray();
					for (String option : options) {
						if (!TextUtils.isEmpty(option)) {
							array.put(option);
						}
					}
					json.put("options", array);
				}
				String[] banks = type.getBanks();
				if (banks != null && banks.length > 0) {
					JSONArray array = new JSONArray();
					for (String bank : banks) {
						if (!TextUtils.isEmpty(bank)) {
							// Each bank string is expected as "code~name"; for example,
							// "A01~Alpha" becomes {"code":"A01","name":"Alpha"}, and strings
							// without exactly one "~" are skipped.
							String[] tmp = bank.split("~");
							// 内容包含: bankid ~banknickname
							if (tmp.length == 2) {
								JSONObject bankJson = new JSONObject();
								bankJson.put("code", tmp[0]);
								bankJson.put("name", tmp[1]);
								array.put(bankJson);
							}
						}
					}
					json.put("banks", array);
				}
				payTypeJson = json;
			} catch (JSONException e) {
				PayLog.logError("PayTypeUtils", e.toString());
			}
		}

		return payTypeJson;
	}

	public static void savePayTypes(Context context, List list) {
		String key = null;
		boolean qiku = ChannelInfo.isQiku();
		if (qiku) {
			key = "com.qihoo.gamecenter.sdk.pay.qiku.types_v105";
		} else {
			key = "com.qihoo.gamecenter.sdk.pay.types_v105";
		}

		// The old value is removed first, so a null or empty list, or a failed build, leaves
		// nothing stored and the next getPayTypeList uses defaults.
		PrefUtils.remove(context, key);

		if (list != null) {
			String result = buildPayTypesJson(context, list);
			if (!TextUtils.isEmpty(result)) {
				PrefUtils.putString(context, key, result);
			}
		}
	}

	private static void readPayType(ArrayList list, JSONObject object,
			PayChannelInfo type, String payType) {
		type.setBankCode(payType);
		type.setName(object.optString("name"));
		type.setMoneyType(object.optInt("money_type"));
		type.setMinMoney(object.optInt("min_money"));
		type.setMaxMoney(object.optInt("max_money"));

		type.setActionText(object.optString("action_text"));
		type.setTpl(object.optString("tpl"));
		type.setMoreTip(object.optInt("more_tip", 0));
		// "rate" must be a numeric string, because Float.valueOf throws on an empty or non-numeric
		// value.
		type.setRate(Float.valueOf(object.optString("rate")));
		type.setDefaultMoney(object.optInt("default_money"));

		list.add(type);
	}

	/**
	 * Case-insensitive, and false for an empty list.
	 */
	public static boolean containsPayType(String typeCode, List types) {
		Iterator iter = types.iterator();

		PayChannelInfo type;
		do {
			if (!iter.hasNext()) {
				return false;
			}
			type = (PayChannelInfo) iter.next();
		} while (!type.getBankCode().equalsIgnoreCase(typeCode));

		return true;
	}

	private static String buildPayTypesJson(Context context, List list) {
		String result = null;
		if (list != null && !list.isEmpty()) {

			ArrayList defaultPayTypes = getDefaultPayTypes(PayUtils.getPayTypesJson(context));
			JSONArray payTypesJson = new JSONArray();

			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				PayChannelInfo type = (PayChannelInfo) iter.next();
				// Keeps only entries equal to one of the three defaults under
				// PayChannelInfo.equals.
				if (defaultPayTypes.contains(type)) {
					JSONObject payTypeJson = payTypeToJson(type);
					if (payTypeJson != null)
						payTypesJson.put(payTypeJson);
				}

			}
			JSONObject json = new JSONObject();
			try {
				// Written as the string "0"; optInt and optLong in parsePayTypes coerce it to 0,
				// so the error check passes and no timestamp is saved.
				json.put("last_modified", "0");
				json.put("error_code", "0");
				json.put("records", payTypesJson);
			} catch (JSONException e) {
				PayLog.logDebug("PayTypeUtils", e.toString());
				return null;
			}

			result = json.toString();
		}
		return result;
	}

	/**
	 * Unlike containsPayType, this compares bank codes case-sensitively.
	 */
	private static boolean hasPayType(ArrayList list, String payType) {

		Iterator iter = list.iterator();

		PayChannelInfo type;
		do {
			if (!iter.hasNext()) {
				return false;
			}
			type = (PayChannelInfo) iter.next();
		} while (!type.getBankCode().equals(payType));

		return true;
	}
	
}
