package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.utils.RSAHelper;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Stand-in for the iapppay SDK: the user cancels unless a test's own call set it to pay; a paid result is the signed
 * transdata of the given transid/appid, signed with this stand-in's own key (not the iapppay platform's).
 */
public class IAppPay {
	private static boolean sPay;

	public static void setPay(boolean pay) {
		sPay = pay;
	}

	public static void startPay(Activity activity, final String params, final IPayResultCallback callback, final int payType) {
		final boolean pay = sPay;
		sPay = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!pay) {
					callback.onPayResult(4, null, "用户取消支付");
					return;
				}
				try {
					String transdata = "{\"" + params.replace("=", "\":\"").replace("&", "\",\"") + "\",\"paytype\":" + payType + ",\"result\":0}";
					KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
					generator.initialize(1024);
					KeyPair key = generator.generateKeyPair();
					Signature signature = Signature.getInstance(RSAHelper.ALGORITHM);
					signature.initSign(key.getPrivate());
					signature.update(transdata.getBytes("UTF-8"));
					String sign = java.util.Base64.getEncoder().encodeToString(signature.sign());
					callback.onPayResult(0, "transdata=" + URLEncoder.encode(transdata, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8")
							+ "&signtype=RSA", "支付成功");
				} catch (Exception e) {
					callback.onPayResult(1, null, e.toString());
				}
			}
		});
	}
}
