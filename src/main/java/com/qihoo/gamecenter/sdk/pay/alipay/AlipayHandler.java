/*
 * Runs a two-stage Alipay payment. startPay fetches an order from a server URL through
 * StringFetchTask. Its callback reads the JSON reply and then launches the Alipay client, reports
 * success at once, or reports an order, token or QT failure. launchAlipay calls PayTask.pay on a
 * worker thread and posts the returned string to a main-looper Handler, which parses the
 * resultStatus, out_trade_no, success and memo fields and reports to the PayCallback. orderId and
 * errorCode are set by the order stage and reported by the payment stage, and isPaying blocks a
 * second launch while one is running.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.qihoo.gamecenter.sdk.common.callback.ResultCallback;
import com.qihoo.gamecenter.sdk.common.error.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.stat.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.PayContract;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayHandler {
    /**
     * Maps Alipay resultStatus codes to display text; only the 8000 entry is read, as the message
     * for an ongoing result.
     */
    private static final Map statusMessages;
    private Activity activity;
    /**
     * Stays Integer.MAX_VALUE until an order reply sets it from error_code, and is passed along
     * with every result reported.
     */
    private int errorCode = Integer.MAX_VALUE;
    /**
     * Bound to the main looper, so the listener calls and toasts run on the UI thread even though
     * the payment result comes from a background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
                // what=1 is posted with a one-second delay when the payment thread starts.
                case 1:
                    AlipayHandler.this.paymentListener.onProgress(true, "");
                    break;
                case 2:
                    // Clears the guard first so that a new payment can start whatever the outcome.
                    AlipayHandler.this.isPaying = false;
                    String result = (String) msg.obj;
                    // An empty reply from PayTask is reported as FAILURE, carrying the order id
                    // and a generic retry message.
                    if (TextUtils.isEmpty(result)) {
                        PayLog.logInfo("QiHooPayAlipay", "支付宝支付接口通知result:TextUtils.isEmpty(strRet)==true");
                        if (AlipayHandler.this.paymentListener != null) {
                            ToastUtil.show(AlipayHandler.this.activity, "orderId:" + AlipayHandler.this.orderId);
                            AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.FAILURE, "" + AlipayHandler.this.orderId, ErrorMessages.getMessage(ErrorMessages.ErrorCode.retry_for_recharge_order), AlipayHandler.this.errorCode);
                        }
                        break;
                    }
                    // The default is the marker text itself, which never equals 9000 or 8000, so a
                    // reply without a resultStatus field falls into the failure branch.
                    String statusCode = "resultStatus={";
                    int splitIndex = result.indexOf("resultStatus={");
                    if (splitIndex > -1) {
                        int nextIndex = splitIndex + "resultStatus={".length();
                        // Takes the text between "resultStatus={" and the next "};". For example,
                        // resultStatus={9000}; gives 9000.
                        statusCode = result.substring(nextIndex, result.indexOf("};", nextIndex));
                        PayLog.logInfo("QiHooPayAlipay", "支付宝支付接口通知statusCode:" + statusCode);
                    }
                    String tradeNo = null;
                    splitIndex = result.indexOf("out_trade_no=\"");
                    if (splitIndex > -1) {
                        int nextIndex = splitIndex + "out_trade_no=\"".length();
                        // Extracts the quoted out_trade_no value, which is used only for logging.
                        tradeNo = result.substring(nextIndex, result.indexOf("\"", nextIndex));
                    }
                    Object [] logArgs = new Object[2];
                    logArgs[0] = "tradeNo = ";
                    logArgs[1] = TextUtils.isEmpty(tradeNo) ? "" : tradeNo;
                    PayLog.logInfo("QiHooPayAlipay", logArgs);
                    // A 9000 status is reported as SUCCESS only if the embedded success field
                    // reads true in any case; otherwise this branch makes no listener call.
                    if (statusCode.equals("9000")) {
                        splitIndex = result.indexOf("success=\"");
                        // Like statusCode, it defaults to the marker text, so a missing field
                        // never reads as true.
                        String success = "success=\"";
                        if (splitIndex > -1) {
                            int nextIndex = splitIndex + "success=\"".length();
                            success = result.substring(nextIndex, result.indexOf("\"", nextIndex));
                        }
                        PayLog.logInfo("QiHooPayAlipay", "success = ", success);
                        if (success.equalsIgnoreCase("true")) {
                            QHStatDo.event("360sdk_alipay_success", DeviceInfo.getStatInfo(AlipayHandler.this.activity));
                            EventTracker.onEvent(AlipayHandler.this.activity, "360sdk_pay_alipay_success");
                            if (AlipayHandler.this.paymentListener != null) {
                                AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.SUCCESS, AlipayHandler.this.orderId, "支付成功", AlipayHandler.this.errorCode);
                            }
                        }
                    } else if (statusCode.equals("8000")) {
                        // An 8000 status is reported as ONGOING, with the message taken from
                        // statusMessages.
                        if (AlipayHandler.this.paymentListener != null) {
                            AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.ONGOING, AlipayHandler.this.orderId, (String) AlipayHandler.statusMessages.get("8000"), AlipayHandler.this.errorCode);
                        }
                    } else {
                        // Any other status is a failure. The memo text between "memo={" and "};"
                        // is shown as a toast, or the marker string when memo is absent, while the
                        // listener receives a generic retry message.
                        String failReason = "memo={";
                        splitIndex = result.indexOf("memo={");
                        if (splitIndex > -1) {
                            int nextIndex = splitIndex + "memo={".length();
                            failReason = result.substring(nextIndex, result.indexOf("};", nextIndex));
                            PayLog.logInfo("QiHooPayAlipay", "支付宝支付接口通知failReason:" + failReason);
                        }
                        if (AlipayHandler.this.paymentListener != null) {
                            ToastUtil.show(AlipayHandler.this.activity, failReason);
                            AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.FAILURE, "" + AlipayHandler.this.orderId, ErrorMessages.getMessage(ErrorMessages.ErrorCode.retry_for_recharge_order), AlipayHandler.this.errorCode);
                        }
                    }
                    break;
            }
        }
    };
    boolean isPaying = false;
    String orderId = "";
    private PayContract.PayCallback paymentListener;
    String payData;

    static {
        statusMessages = new HashMap();
        statusMessages.put("9000", "支付成功");
        statusMessages.put("8000", "支付结果确认中");
        statusMessages.put("4000", "系统异常");
        statusMessages.put("4001", "数据格式不正确");
        statusMessages.put("6001", "用户中途取消支付操作");
    }

    /**
     * Stores the activity and listener for the later stages, then fetches orderUrl asynchronously;
     * the reply is handled in onResult below.
     */
    public void startPay(Activity activity, String orderUrl, PayContract.PayCallback listener){
        this.activity = activity;
        this.paymentListener = listener;
        StringFetchTask localStringFetchTask = new StringFetchTask(this.activity, new ResultCallback() {
            @Override
            public void onResult(int errorCode, String errMsg, JSONObject info) {
              // A non-zero code from the fetch is reported as LOCERROR with the given message, and
              // the message is also shown as a toast.
              if (errorCode != 0) {
                AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.LOCERROR, "" + AlipayHandler.this.orderId, errMsg, errorCode);
                ToastUtil.show(AlipayHandler.this.activity, errMsg);
                return;
              }
              // A null info produces no callback at all.
              if(info!=null){
                PayLog.logInfo("QiHooPayAlipay", "json:" + info.toString());
                  String content = info.toString();
                  // optInt yields 0 when error_code is absent, so a reply without that field
                  // counts as code zero in the branch below.
                  AlipayHandler.this.errorCode = info.optInt("error_code");
                  // These substring checks scan the whole JSON text, so "paydata" and "code"
                  // appearing anywhere in it, as a key or inside a value, select this branch.
                  if ((content.indexOf("paydata") >= 0) && (content.indexOf("code") >= 0)){
                    String code = info.optString("code");
                    content = info.optString("paydata");
                    AlipayHandler.this.orderId = info.optString("order_id");
                    // Only code "success" with a non-empty paydata launches Alipay. Otherwise
                    // paydata is shown as a toast and the result is ORDER_FAILURE when no order id
                    // came back, or FAILURE when one did.
                    if(("success".equals(code)) && (!TextUtils.isEmpty(content))){
                        PayLog.logInfo("QiHooPayAlipay", "下单成功：准备调用支付宝");
                        AlipayHandler.this.payData = content;
                        AlipayHandler.this.launchAlipay(content);
                    }else{
                      PayLog.logInfo("QiHooPayAlipay", "下单失败：orderId=" + AlipayHandler.this.orderId + "，paydata=" + content);
                      ToastUtil.show(AlipayHandler.this.activity, content);
                      String str1 = "" + AlipayHandler.this.orderId;
                      String str2;
                      if (TextUtils.isEmpty(AlipayHandler.this.orderId)){
                        str2 = ErrorMessages.getMessage(ErrorMessages.ErrorCode.order_num_achieve_fail);
                      }else {
                        str2 = content;
                      }
                      AlipayHandler.this.paymentListener.onPayResult(TextUtils.isEmpty(AlipayHandler.this.orderId)
                              ? PayContract.PayResultCode.ORDER_FAILURE
                              : PayContract.PayResultCode.FAILURE, str1, str2, AlipayHandler.this.errorCode);
                    }
                  }else{
                      // A reply whose text contains neither the paydata/code pair nor "error_code"
                      // ends without any callback.
                      if(content.indexOf("error_code")<0){
                        return;
                      }
                      String serverError = info.optString("error");
                      // error_code 0 together with an order id is reported as SUCCESS with an
                      // empty message, without any Alipay step.
                      if(AlipayHandler.this.errorCode == 0){
                          AlipayHandler.this.orderId = info.optString("order_id");
                          if(!TextUtils.isEmpty(AlipayHandler.this.orderId)){
                              PayLog.logInfo("QiHooPayAlipay", "下单成功：不必调用支付宝");
                              AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.SUCCESS, AlipayHandler.this.orderId, "", AlipayHandler.this.errorCode);
                          }else{
                            PayLog.logInfo("QiHooPayAlipay", "下单失败：errCode=0,orderId=" + AlipayHandler.this.orderId + "errMsg:" + serverError);
                            ToastUtil.show(AlipayHandler.this.activity, serverError);
                            String str1 = "" + AlipayHandler.this.orderId;
                            String str2;
                            if (TextUtils.isEmpty(AlipayHandler.this.orderId)){
                              str2 = ErrorMessages.getMessage(ErrorMessages.ErrorCode.order_num_achieve_fail);
                            }else {
                              str2 = serverError;
                            }
                            AlipayHandler.this.paymentListener.onPayResult(TextUtils.isEmpty(AlipayHandler.this.orderId)
                                    ? PayContract.PayResultCode.ORDER_FAILURE
                                    : PayContract.PayResultCode.FAILURE, str1, str2, AlipayHandler.this.errorCode);
                          }
                      }else {
                          PayLog.logInfo("QiHooPayAlipay", "下单失败");
                          ToastUtil.show(AlipayHandler.this.activity, AlipayHandler.this.errorCode + ":" + serverError);
                          // Non-zero codes are sorted: 400 and 4009909 give ORDER_FAILURE with the
                          // server text, 4010201 and 4010202 give TOKEN_INVALID, 4009911 to
                          // 4009914 give QT_INVALID, and any other code gives ORDER_FAILURE.
                          if ((AlipayHandler.this.errorCode == 400) || (AlipayHandler.this.errorCode == 4009909)){
                              AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.ORDER_FAILURE, "" + AlipayHandler.this.orderId, info.optString("error"), AlipayHandler.this.errorCode);
                          }else if ((AlipayHandler.this.errorCode == 4010201) || (AlipayHandler.this.errorCode == 4010202)){
                              AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.TOKEN_INVALID, "" + AlipayHandler.this.orderId, "登录已失效,请重新登录", AlipayHandler.this.errorCode);
                          }else if ((AlipayHandler.this.errorCode == 4009911) || (AlipayHandler.this.errorCode == 4009912) || (AlipayHandler.this.errorCode == 4009914) || (AlipayHandler.this.errorCode == 4009913)){
                              AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.QT_INVALID, "" + AlipayHandler.this.orderId, "登录已失效,请重新登录", AlipayHandler.this.errorCode);
                          }else{
                              AlipayHandler.this.paymentListener.onPayResult(PayContract.PayResultCode.ORDER_FAILURE, "" + AlipayHandler.this.orderId, serverError, AlipayHandler.this.errorCode);
                          }
                      }
                  }
              }
            }
          });

          // The task fetches only the first URL in this array.
          localStringFetchTask.execute(new String[]{orderUrl });
    }

    public void launchAlipay(final String orderInfo) {
        // Ignored while a payment is running. isPaying is set here on the calling thread and
        // cleared by the handler when the result message is processed.
        if (!this.isPaying) {
            PayLog.logInfo("QiHooPayAlipay", "支付宝支付接口支付接口调用runAliPayTask");
            PayLog.logInfo("QiHooPayAlipay", "runAliPayTask-->orderInfo = " + orderInfo);
            this.isPaying = true;
            new Thread() {
                public void run() {
                    AlipayHandler.this.handler.sendEmptyMessageDelayed(1, 1000L);
                    // PayTask.pay blocks until the Alipay client returns a result string, which is
                    // why it runs on this worker thread rather than the main thread.
                    String strRet = new PayTask(AlipayHandler.this.activity).pay(orderInfo, true);
                    // The result goes back to the handler as what=2, with the raw string as obj.
                    Message localMessage = new Message();
                    localMessage.what = 2;
                    localMessage.obj = strRet;
                    AlipayHandler.this.handler.sendMessage(localMessage);
                }
            }
            .start();
        }
    }

}
