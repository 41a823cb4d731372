package com.qihoo.gamecenter.sdk.pay.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ResultCallback;
import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支付模块的公共方法：登录和客户端检查、默认支付方式、登录失效处理
 */
public class PayUtils {
	private static final String PAY_TYPE_KEY = "com.qihoo.gamecenter.sdk.pay.default_type";

	/** 调用栈中第depth层的位置，用于日志 */
	public static String getStackInfo(int depth) {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (depth + 1 >= stack.length) {
			return "";
		}
		StackTraceElement e = stack[depth + 1];
		return e.getClassName() + "." + e.getMethodName() + "(" + e.getLineNumber() + ")";
	}

	/** 调试信息中是否显示渠道 */
	public static boolean shouldShowChannel(Intent intent) {
		return intent != null && intent.getBooleanExtra("show_channel", false);
	}

	public static boolean isLoggedIn(Intent intent) {
		return !TextUtils.isEmpty(intent.getStringExtra("access_token")) && !TextUtils.isEmpty(intent.getStringExtra("qihoo_user_id"));
	}

	/** 已登录用户的支付要先过实名认证 */
	public static boolean shouldCheckRealName(Intent intent) {
		return isLoggedIn(intent);
	}

	/** 有代扣协议的daikou_token即已签约 */
	public static boolean isAlipaySigned(Intent intent, Context context) {
		return !TextUtils.isEmpty(intent.getStringExtra("daikou_token"));
	}

	/** 代扣要签约到360账号，须已登录 */
	public static boolean supportsDaikou(Intent intent) {
		return isLoggedIn(intent);
	}

	public static boolean isAlipayInstalled(Context context) {
		return PackageUtils.isInstalled(context, "com.eg.android.AlipayGphone");
	}

	public static boolean isWeixinInstalled(Context context) {
		return PackageUtils.isInstalled(context, "com.tencent.mm");
	}

	public static String getPayType(Context context) {
		return PrefUtils.getString(context, PAY_TYPE_KEY);
	}

	public static void savePayType(Context context, String type) {
		PrefUtils.putString(context, PAY_TYPE_KEY, type);
	}

	/** 保存的支付方式配置 */
	public static String getPayTypesJson(Context context) {
		return PrefUtils.getString(context, ChannelInfo.isQiku() ? "com.qihoo.gamecenter.sdk.pay.qiku.types_v105"
				: "com.qihoo.gamecenter.sdk.pay.types_v105");
	}

	/** 从支付方式列表中去掉typeId(当前手机不能用的)，改的是原列表 */
	public static ArrayList retainFirstPayType(ArrayList list, String typeId) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (((PayChannelInfo) it.next()).getBankCode().equalsIgnoreCase(typeId)) {
				it.remove();
			}
		}
		return list;
	}

	/** 以分为单位的正整数金额 */
	public static boolean isValidAmount(String amount) {
		return !TextUtils.isEmpty(amount) && TextUtils.isDigitsOnly(amount) && amount.length() < 10 && Integer.parseInt(amount) > 0;
	}

	/**
	 * 登录失效(4010201 token, 4009911 QT)：告诉调用方并关闭界面
	 * @param keepOpen 不关闭界面
	 * @param plainResult 调用方收的是"-1"而不是错误json
	 */
	public static void handleActionCode(Activity activity, boolean keepOpen, int actionCode, boolean plainResult) {
		ToastUtil.show(activity, "登录已失效,请重新登录");
		if (activity instanceof ResultCallback) {
			((ResultCallback) activity).execCallback(plainResult ? "-1"
					: "{\"error_code\":" + actionCode + ",\"error_msg\":\"登录已失效,请重新登录\"}");
		}
		if (!keepOpen) {
			activity.finish();
		}
	}
}
