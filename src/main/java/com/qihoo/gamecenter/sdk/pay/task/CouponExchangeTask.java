/*
 * Redeems a coupon code for a user with a signed GET request and parses the JSON reply into a
 * CouponExchangeResult. buildUrl turns the user id, access token and coupon code into a signed
 * query URL, and returns null when any of them is empty. No POST parameters are sent. parseJson
 * passes the reply to parseResponse, which records the error fields and, on success, builds a
 * CouponInfo from the data object.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.task.JsonHttpTask;
import com.qihoo.gamecenter.sdk.common.task.JsonHttpTask.HttpTaskCallback;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.CouponInfo;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponExchangeTask extends JsonHttpTask {
    /**
     * The loading argument is not passed on; the superclass always receives false.
     */
    public CouponExchangeTask(Context context, HttpTaskCallback callback,
			boolean loading) {
		super(context, callback, false);
	}

    @Override
    protected boolean isGetRequest() {
        return true;
    }

    @Override
    protected Map buildPostParams(Context context,
                                                                String... args) {
        return null;
    }

    /**
     * Holds the parsed reply; within this class its fields are set only by parseResponse.
     */
    public static class CouponExchangeResult {
        private int errorCode;
        private String errorMessage;
        private String serverTime;
        private CouponInfo coupon;

        public boolean isSuccess() {
            return errorCode == 0;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public CouponInfo getCoupon() {
            return coupon;
        }
    }

    @Override
    protected Object parseJson(JSONObject json) {
        return parseResponse(json);
    }

    protected CouponExchangeResult parseResponse(JSONObject json) {
        // Stays null when json is null, so callers must handle a null result as well as a failed
        // one.
        CouponExchangeResult exchangeResult = null;
        if (json != null) {
            PayLog.logInfo("CouponExchangeTask", "getHttpResp remoteContent=" + json.toString());
            exchangeResult = new CouponExchangeResult();
            // The default of -1 stops a reply without errno from counting as success.
            exchangeResult.errorCode = json.optInt("errno", -1);
            exchangeResult.errorMessage = json.optString("errmsg");
            exchangeResult.serverTime = json.optString("time");
            if (exchangeResult.isSuccess()) {
                try {
                    JSONObject couponObj = json.getJSONObject("data");
                    PayLog.logInfo("CouponExchangeTask", "getHttpResp data=" + couponObj.toString());
                    CouponInfo coupon = new CouponInfo();
                    coupon.setBalance(couponObj.optString("balance")); // 代金券面值
                    coupon.setCouponLimit(couponObj.optString("coupon_limit")); // 代金券限制
                    coupon.setValidBegin(couponObj.optString("valid_begin"));
                    coupon.setValidEnd(couponObj.optString("valid_end"));
                    String state = couponObj.optString("coupon_status");
                    PayLog.logInfo("CouponExchangeTask", "state=" + state); // 代金券状态 1：当前可用, 2 ：未来可用，3：即将过期
                    // Status codes become words: "1" to using, "2" to future, "3" to soon. Any
                    // other value, including an empty one, is stored unchanged.
                    if (state.equals("1")) {
                        state = "using";
                    } else if (state.equals("2")) {
                        state = "future";
                    } else if (state.equals("3")) {
                        state = "soon";
                    }
                    coupon.setState(state);
                    JSONArray array = couponObj.optJSONArray("valid_apps");
                    // An absent or empty valid_apps array leaves the coupon's app list unset
                    // rather than setting an empty array.
                    if (array != null && array.length() > 0) {
                        String[] apps = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            apps[i] = array.get(i).toString();
                        }
                        coupon.setValidApps(apps);// 有效游戏列表
                    }
                    exchangeResult.coupon = coupon;
                } catch (JSONException e) {
                    e.printStackTrace();
                    exchangeResult.errorCode = -1;
                }

            }
        }
        return exchangeResult;
    }

    @Override
    protected String getBaseUrl() {
        return "https://api.gameportal.example/9/coupon/exchange?";
    }

    @Override
    protected String buildUrl(Context context,
                                                      String... params) {
        String url = null;
        // Parameters are read by position: 0 is the user id, 1 the access token, 2 the coupon
        // code. The first empty one is logged and the method returns null.
        String userId = getParam(0, params);
        if (TextUtils.isEmpty(userId)) {
            PayLog.logDebug("CouponExchangeTask", "CouponExchangeTask: userId is null!");
        } else {
            String accessToken = getParam(1, params);
            if (TextUtils.isEmpty(accessToken)) {
                PayLog.logDebug("CouponExchangeTask", "CouponExchangeTask: access token is null!");
            } else {
                String couponCode = getParam(2, params);
                if (TextUtils.isEmpty(couponCode)) {
                    PayLog.logDebug("CouponExchangeTask", "CouponExchangeTask: type is null!");
                } else {
                    Map<String, String> reqParams = new TreeMap<String, String>();
                    reqParams.put("user_id", userId);
                    reqParams.put("app_key", DisplayUtils.getAppKey(context));
                    reqParams.put("access_token", accessToken);
                    reqParams.put("code", couponCode);
                    // ts is Unix time in whole seconds; for example, 1700000000123 ms gives
                    // 1700000000.
                    reqParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
                    // The signed query is appended to the same base URL that getBaseUrl returns.
                    url = "https://api.gameportal.example/9/coupon/exchange?" + DisplayUtils.buildSignedQuery(reqParams, DisplayUtils.getSignKey(context));
                }
            }
        }
        return url;
    }
}
