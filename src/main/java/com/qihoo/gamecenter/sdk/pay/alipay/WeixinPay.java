/*
 * Places a payment order and settles it through one of several channels. placeOrder keeps the
 * activity and callback in fields, runs StringFetchTask on the order URL, and reads the JSON reply
 * in a local ResultCallback. When the reply carries code "S" and paydata, invokeWeixinPay uses
 * channel_type to choose between IAppPay.startPay, an immediate failure, or a web page opened
 * through openWapPayPage. IAppPay results come back to payResultCallback, which checks an RSA
 * signature before reporting SUCCESS. Every outcome goes to the same PayCallback with the order id
 * and errorCode shared through the fields.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.utils.RSAHelper;
import com.qihoo.gamecenter.sdk.common.callback.ResultCallback;
import com.qihoo.gamecenter.sdk.common.error.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.ResourceStrings;
import com.qihoo.gamecenter.sdk.login.plugin.register.DispatcherLauncher;
import com.qihoo.gamecenter.sdk.pay.component.PayComponent;
import com.qihoo.gamecenter.sdk.pay.PayContract;
import com.qihoo.gamecenter.sdk.pay.PayContract.PayCallback;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPay {
    
    /**
     * Holds Integer.MAX_VALUE until an order reply sets it with optInt, which gives 0 when
     * error_code is absent. Every payCallback report passes this value, including reports made
     * later by payResultCallback.
     */
    private int errorCode = Integer.MAX_VALUE;
    private Activity activity;
    private PayCallback payCallback;
    
    boolean payInProgress = false;
    /**
     * Replaced by the reply's order_id. Failure reports append "" to it, so callers always receive
     * a String.
     */
    String orderId = "";
    String payData;
    
    /**
     * Passed to IAppPay.startPay. It reads activity, payCallback, orderId and errorCode from the
     * outer instance, so placeOrder must have set them first.
     */
    IPayResultCallback payResultCallback = new IPayResultCallback() {
        // Any non-zero request code ends here. resultInfo is both shown as a toast and sent as the
        // failure message.
        private void handleFailure(int requestCode, String resultInfo) {
            PayLog.logInfo("QiHooPayWeixin", "failure pay, callback cp errorinfo : " + requestCode + "," + resultInfo);
            ToastUtil.show(activity, resultInfo);
            if (payCallback != null) {
                payCallback.onPayResult(PayContract.FAILURE, orderId + "", resultInfo, errorCode);
            }
        }

        // Reports SUCCESS only when signValue is non-empty and verifySign returns true. An empty
        // value, a failed check and an exception thrown during the check all report FAILURE with
        // the retry_for_recharge_order message.
        private void handleSign(String signValue) {
            PayLog.logWarn("QiHooPayWeixin", "sign = " + signValue);
            if (TextUtils.isEmpty(signValue)) {
                PayLog.logInfo("QiHooPayWeixin", "pay success,but it's signValue is null");
                ToastUtil.show(activity, "没有签名值");
                if (payCallback != null) {
                    payCallback.onPayResult(PayContract.FAILURE, orderId + "", ErrorMessages.getMessage(ErrorMessages.ErrorCode.retry_for_recharge_order), errorCode);
                }
            } else {
                boolean verifyResult = false;
                try {
                    verifyResult = verifySign(signValue);
                } catch (Exception ignore) {
                    // 验签异常按验签失败处理
                }
                if (!verifyResult) {
                    ToastUtil.show(activity, "签名错误");
                    if (payCallback != null) {
                        payCallback.onPayResult(PayContract.FAILURE, orderId + "", ErrorMessages.getMessage(ErrorMessages.ErrorCode.retry_for_recharge_order), errorCode);
                    }
                } else {
                    if (payCallback != null) {
                        payCallback.onPayResult(PayContract.SUCCESS, orderId, "支付成功", errorCode);
                    }
                }
            }
        }

        // Expects the form transdata=<encoded>&sign=<encoded>&signtype=RSA. For
        // "transdata=A&sign=B&signtype=RSA", transData is the decoded text between offset 10 and
        // "&sign=", and signTmp is the decoded text between "&sign=" and "&signtype=". If either
        // marker is missing, substring throws, and handleSign treats that as a failed check.
        private boolean verifySign(String signValue) throws UnsupportedEncodingException,
                InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
            int index = signValue.indexOf("&sign=");
            String transData = URLDecoder.decode(signValue.substring("transdata=".length(), index));

            index += "&sign=".length();
            int index2 = signValue.indexOf("&signtype=");
            String signTmp = URLDecoder.decode(signValue.substring(index, index2));
            
            // The tail after "&signtype=" must equal "RSA" exactly. A trailing parameter or a
            // lower-case value fails here, before any signature work.
            if (!signValue.substring(index2 + "&signtype=".length()).equals("RSA")) {
                PayLog.logInfo("QiHooPayWeixin", "wrong type ");
                return false;
            }
            // Checks signTmp against the decoded transdata using the public key embedded in this
            // call.
            if (!RSAHelper.verify(transData,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk/d5/LVLLX//7bd/sQmPnmqKhBGrMivsxeuZ6K2La2/bQXB+3nxQ4JCS1uYfhyxEhaP/ZLoJHK+x9mjY/l//T8sSqiD4eoHJ91GweZrzKMXd2t0hd/cCVc0inH0VQzArkke95dDNU2tZ9Q2SiOpm5AjzS7706GBXdnTeQ7vhw8QIDAQAB",
                    signTmp)) {
                PayLog.logInfo("QiHooPayWeixin", "wrong type ");
                return false;
            }
            return true;
        }

        @Override
        public void onPayResult(int requestCode, String signvalue, String resultInfo) {
            // Request code 0 means IAppPay finished the payment, so only that case goes on to
            // signature checking.
            switch (requestCode) {
                case 0:
                    handleSign(signvalue);
                    break;
                default:
                    handleFailure(requestCode, resultInfo);
                    break;
            }
            // Runs after either branch, so every result is logged once the callback has been told.
            PayLog.logInfo("QiHooPayWeixin", "requestCode:" + requestCode + ",signvalue:" + signvalue
                    + ",resultInfo:" + resultInfo);
        }
    };
    
    /**
     * Static, so it needs no order state. It returns quietly after a toast when the network is
     * down. Any exception, including a missing ContainerActivity class, is logged and swallowed,
     * so the caller gets no signal.
     */
    public static void openWapPayPage(final Activity activity, boolean isLandscape, String wapUrl) {
        PayLog.logDebug("QiHooPayWeixin", "wap支付请求地址：" + wapUrl);
        DispatcherLauncher.init(activity);
        // check network connection
        if (!DispatcherLauncher.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, ResourceStrings
                .getString(ResourceStrings.ResourceKey.network_not_connected));
            return;
        }
        try {
            // Class.forName throws rather than returning null. A missing class therefore reaches
            // the catch block below.
            Class<?> intentClass = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            if (intentClass != null) {
                Intent intent = new Intent();
                intent.putExtra("function_code", 263);
                intent.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "微信支付");
                intent.putExtra("WEBVIEW_LAYER_EXTRA_URL", wapUrl);
                intent.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
                intent.putExtra("screen_orientation", isLandscape);
                intent.putExtra("is_in_sdk_call", true);
                // The component uses the host activity's own package, so ContainerActivity must be
                // declared in the same application.
                intent.setClassName(activity.getPackageName(), intentClass.getName());                
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            DebugLog.error("QiHooPayWeixin", "", e);
        }
    }
    
    /**
     * Stores the activity and callback in fields that payResultCallback and invokeWeixinPay read
     * later. A second call replaces them for any payment still in flight.
     */
    public void placeOrder(Activity activity, String orderUrl, PayCallback callBack) {
        
        this.activity = activity;
        payCallback = callBack;
        // 本地回调结果
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg, JSONObject data) {
                // A non-zero result from the fetch reports LOCERROR carrying the fetch's own
                // resultCode, not errorCode.
                if (resultCode != 0) {
                    payCallback.onPayResult(PayContract.LOCERROR, orderId + "", resultMsg, resultCode);
                    ToastUtil.show(activity, resultMsg);
                } else if (data != null) {
                    PayLog.logInfo("QiHooPayWeixin", "下单请求结果：" + data.toString());
                    // 1.获取订单号
                    String jsonString = data.toString();
                    // Read before branching, so every later report from this reply carries it, or
                    // 0 if error_code is missing.
                    errorCode = data.optInt("error_code");
                    // 2.是否进行微信支付
                    if (jsonString.indexOf("paydata") >= 0 && jsonString.indexOf("code") >= 0) {
                        String code = data.optString("code");
                        String payData = data.optString("paydata");
                        orderId = data.optString("order_id");
                        // 下单成功,准备调用微信
                        if ("S".equals(code) && !TextUtils.isEmpty(payData)) {
                            //调用微信支付
                            PayLog.logInfo("QiHooPayWeixin", "下单成功：准备调用微信支付");
                            WeixinPay.this.payData = payData;
                            invokeWeixinPay(payData);
                        } else {
                            PayLog.logInfo("QiHooPayWeixin", "下单失败：orderId=" + orderId + "，paydata=" + payData);
                            ToastUtil.show(activity, payData);
                            // An empty orderId reports ORDER_FAILURE with the
                            // order_num_achieve_fail message. Otherwise it reports FAILURE, using
                            // the paydata text as the message.
                            payCallback.onPayResult(TextUtils.isEmpty(orderId) ? PayContract.ORDER_FAILURE : PayContract.FAILURE, orderId + "",
                                    TextUtils.isEmpty(orderId) ? ErrorMessages
                                                    .getMessage(ErrorMessages.ErrorCode.order_num_achieve_fail)
                                    : payData,
                                    errorCode);
                        }
                    } else if (jsonString.indexOf("error_code") >= 0) {
                        String errMsg = data.optString("error");
                        // An errorCode of 0 with an order_id is reported as SUCCESS without
                        // starting any payment channel.
                        if (errorCode == 0) {
                            orderId = data.optString("order_id");
                            if (!TextUtils.isEmpty(orderId)) {
                                PayLog.logInfo("QiHooPayWeixin", "下单成功：不必调用");
                                payCallback.onPayResult(PayContract.SUCCESS, orderId, "支付成功", errorCode);
                            } else {
                                PayLog.logInfo("QiHooPayWeixin", "下单失败：errCode=0,orderId=" + orderId
                                     + "errMsg:" + errMsg);
                                ToastUtil.show(activity, errMsg);
                                payCallback.onPayResult(TextUtils.isEmpty(orderId) ? PayContract.ORDER_FAILURE : PayContract.FAILURE, orderId
                                     + "",
                                        TextUtils.isEmpty(orderId) ? ErrorMessages
                                                        .getMessage(ErrorMessages.ErrorCode.order_num_achieve_fail)
                                        : errMsg,
                                        errorCode);
                            }
                        } else {
                            PayLog.logInfo("QiHooPayWeixin", "下单失败");
                            ToastUtil.show(activity, errMsg);
                            // Codes 400 and 4009909 report ORDER_FAILURE with the server's error
                            // text. 4010201 and 4010202 report TOKEN_INVALID. 4009911 to 4009914
                            // report QT_INVALID. Any other code reports ORDER_FAILURE with errMsg.
                            if (errorCode == 400 || errorCode == 4009909) {
                                payCallback.onPayResult(PayContract.ORDER_FAILURE, orderId + "", data.optString("error"), errorCode);
                            } else if (errorCode == 4010201 || errorCode == 4010202) {
                                payCallback.onPayResult(PayContract.TOKEN_INVALID, orderId + "",
                                "登录已失效,请重新登录", errorCode);
                            } else if (errorCode == 4009911 || errorCode == 4009912 || errorCode == 4009914
                                    || errorCode == 4009913) {
                                payCallback.onPayResult(PayContract.QT_INVALID, orderId + "", "登录已失效,请重新登录", errorCode);
                            } else {
                                payCallback.onPayResult(PayContract.ORDER_FAILURE, orderId + "", errMsg, errorCode);
                            }
                        }
                    }
                } else {
                    // A reply with result code 0 but null data reports ORDER_FAILURE with an empty
                    // message.
                    PayLog.logInfo("QiHooPayWeixin", "下单失败");
                    ToastUtil.show(activity, "网络异常");
                    payCallback.onPayResult(PayContract.ORDER_FAILURE, orderId + "", "", errorCode);
                }
            }
        };
        // 3.下单相关准备参数
        new StringFetchTask(this.activity, callback).execute(new String[] { orderUrl });
    }
    
    /**
     * A parse failure leaves every extracted field as "". An empty channel_type then takes the
     * default IAppPay path, using a transid built from an empty bank_trade_code.
     */
    @SuppressLint("NewApi")
    public void invokeWeixinPay(String orderInfo) {
        PayLog.logInfo("QiHooPayWeixin", "调用微信支付接口+orderInfo:" + orderInfo);
        String bankTradeCode = "";
        String channelType = "";
        String url = "";
        try {
            JSONObject json = new JSONObject(orderInfo);
            if (json != null) {
                bankTradeCode = json.optString("bank_trade_code");
                json.optString("inner_trade_code");
                channelType = json.optString("channel_type");
                url = json.optString("url");
            }
        } catch (JSONException e) {
            PayLog.logDebug("QiHooPayWeixin", e.toString());
        }
        // Passed to IAppPay.startPay as its order string. Only bank_trade_code comes from the
        // reply.
        String signValue = "transid=" + bankTradeCode + "&appid=" + "YOUR_IAPPPAY_APP_ID";
        // 支付类型
        if (!TextUtils.isEmpty(channelType)) {
            // A non-empty channel_type that matches none of the three names does nothing, and
            // payCallback is never called.
            if (channelType.equals("IPAY_WEIXIN")) {
                // 调用微信支付接口
                PayComponent.INSTANCE.prepare();
                IAppPay.startPay(activity, signValue, payResultCallback, 403);
            } else if (channelType.equals("HEEPAY_WEIXIN")) {
                // 该渠道暂不可用
                payCallback.onPayResult(PayContract.FAILURE, orderId, "当前支付不可用。", errorCode);
            } else if (channelType.equals("HEEPAY_WEIXIN_WAP")) {
                // 走微信wap支付
                if (!PayUtils.isWeixinInstalled(activity)) {
                    // Reports the failure before the toast, so the callback runs even if the toast
                    // is never seen.
                    payCallback.onPayResult(PayContract.FAILURE, orderId, "请先安装微信客户端，并返回游戏重新下单。", errorCode);
                    ToastUtil.show(activity, "未安装微信客户端");
                } else {
                    // The callback and the weixin_wap_pay preference are both set before url is
                    // checked. An empty url still reports the wap payment as started but opens no
                    // page.
                    payCallback.onWapPayStarted(orderId);
                    PrefUtils.putBoolean(activity, "weixin_wap_pay", true);
                    if (!TextUtils.isEmpty(url)) {
                        // 获得获取横竖屏情况
                        int ori = activity.getResources().getConfiguration().orientation;
                        boolean isLandscape = false;
                        // Any orientation other than landscape leaves isLandscape false, including
                        // undefined values.
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            // 横向倾斜
                            isLandscape = true;
                        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                            // 纵向倾斜
                            isLandscape = false;
                        }
                        openWapPayPage(activity, isLandscape, url);
                    }
                }
            }
        } else {
            // 默认就走微信支付
            IAppPay.startPay(activity, signValue, payResultCallback, 403);
        }
    }
}
