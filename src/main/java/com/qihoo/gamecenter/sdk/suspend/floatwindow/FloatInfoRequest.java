/*
 * Fetches the floating-window configuration from the server and parses it into a response holding
 * display flags and a list of menu gates. fetchFloatInfos builds a request URL from app, device
 * and session values, performs a blocking HTTP request and decrypts the reply with the same DES
 * key. fetchFloatInfosAsync runs that on a new thread, parses the text with
 * FloatInfoResponse.parse and delivers the result through a Handler bound to the calling thread.
 * Parsing keeps only gates whose key passes isFloatKey, and each FloatGate maps its key to a menu
 * type, a function code and an availability flag used when menu entries are built.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpServerAgent;
import com.qihoo.gamecenter.sdk.login.plugin.register.DispatcherLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatInfoRequest {
    public static class FloatInfoResponse {
        public int errno;
        public int redTip;
        public int showFloat;
        public String iconUrl;
        public List<FloatGate> gates;

        /**
         * errno -1 means no errno 0 was read; showFloat starts at 1 and keeps it when the reply
         * has no icon object, and gates starts empty so callers can iterate without a null check.
         */
        public FloatInfoResponse() {
            this.errno = -1;
            this.redTip = 1;
            this.showFloat = 1;
            this.gates = new ArrayList<>();
        }

        /**
         * Returns null for an empty string or when anything in parsing throws, such as invalid
         * JSON or a missing data object; a reply with nonzero errno returns a response with only
         * errno changed from the defaults.
         */
        public static FloatInfoResponse parse(String ret) {
            FloatInfoResponse resp = null;

            if (!TextUtils.isEmpty(ret)) {
                try {
                    JSONObject object = new JSONObject(ret);
                    resp = new FloatInfoResponse();
                    resp.errno = object.optInt("errno", -1);
                    if (resp.errno == 0) {
                        // getJSONObject throws when data is absent, and the catch below turns that
                        // into a null result.
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            // Inside data, a missing redtip or show_float becomes -1, unlike the
                            // constructor defaults of 1.
                            resp.redTip = data.optInt("redtip", -1);
                            JSONObject icon = data.optJSONObject("icon");
                            if (icon != null) {
                                resp.showFloat = icon.optInt("show_float", -1);
                                resp.iconUrl = icon.optString("icon_url", "");
                            }
                        }

                        JSONArray jsonArray = data.optJSONArray("gate");
                        if (jsonArray != null) {
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    FloatGate gate = FloatGate.parse(jsonObject);
                                    // Gates with unrecognised keys are dropped here, so the
                                    // response carries only keys accepted by isFloatKey.
                                    if (gate != null && isFloatKey(gate.key)) {
                                        resp.gates.add(gate);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    resp = null;
                    DebugLog.error("FloatInfoRequest", "parse error ", e.getLocalizedMessage());
                }
            }

            return resp;
        }
    }

    public static class FloatGate {
        public String typeCn;//悬浮球菜单
        public String key;//悬浮球菜单
        public String iconUrl;//icon的显示地址
        public String target;//用户点击该悬浮球时展示的地址

        /**
         * Returns null only for null input; missing fields become empty strings, and an empty key
         * makes isAvailable return false.
         */
        public static FloatGate parse(JSONObject jsonObj) {
            FloatGate gate = null;
            if (jsonObj != null) {
                try {
                    gate = new FloatGate();
                    gate.typeCn = jsonObj.optString("type_cn", "");
                    gate.key = jsonObj.optString("type", "");
                    gate.iconUrl = jsonObj.optString("icon_url", "");
                    gate.target = jsonObj.optString("target", "");

                    DebugLog.debug("FloatInfoRequest", "mTypeCN=" + gate.typeCn + ", mKey=" + gate.key + ", mIconUrl="
                        + gate.iconUrl + ", mTarget=" + gate.target);
                } catch (Throwable e) {
                    gate = null;
                    DebugLog.error("FloatInfoRequest", "parse error ", e.getLocalizedMessage());
                }
            }
            return gate;
        }

        public int getFloatType() {
            // Default type, kept for float_activity, float_board and any other or empty key;
            // matching ignores case.
            int type = 67108984;

            if (!TextUtils.isEmpty(key)) {
                if (key.compareToIgnoreCase("float_speedup") == 0) {
                    type = 67108992;
                } else if (key.compareToIgnoreCase("float_personal") == 0) {
                    type = 67108987;
                } else if (key.compareToIgnoreCase("float_live") == 0) {
                    type = 67108988;
                } else if (key.compareToIgnoreCase("float_activity") == 0) {
                    // float_activity keeps the default type
                } else if (key.compareToIgnoreCase("float_wallet") == 0) {
                    type = 67108993;
                }
            }

            return type;
        }

        /**
         * float_personal, float_wallet, float_board, unknown and empty keys all get 2081; for
         * example float_live gives 2069 and float_activity gives 2049.
         */
        public int getFloatCode() {
            int code = 2081;

            if (!TextUtils.isEmpty(key)) {
                if (key.compareToIgnoreCase("float_speedup") == 0) {
                    code = 2068;

                } else if (key.compareToIgnoreCase("float_personal") == 0) {
                    code = 2081;

                } else if (key.compareToIgnoreCase("float_live") == 0) {
                    code = 2069;
                } else if (key.compareToIgnoreCase("float_activity") == 0) {
                    code = 2049;
                } else {
                    code = 2081;
                }
            }

            return code;
        }

        /**
         * An empty key is never available; float_live depends on whether the plugin loaded, and
         * every other key is available.
         */
        public boolean isAvailable() {
            boolean available = false;

            if (!TextUtils.isEmpty(key)) {
                if (key.compareToIgnoreCase("float_live") == 0) {
                    available = ApkPluggingManager.getInstance().getWukongPluginIsLoadOk();
                } else {
                    available = true;
                }
            }

            return available;
        }
    }

    public interface FloatInfoCallback {
        public void onFloatInfoReceived(FloatInfoResponse resp);
    }

    /**
     * Runs the request on the calling thread, which fetchFloatInfosAsync keeps off the caller by
     * using a worker thread. Returns null when context is null or the request returns null,
     * otherwise the decrypted reply text.
     */
    public static String fetchFloatInfos(Context context) {
        String ret = null;
        if (context != null) {
            final String URL = "https://api.gamebox.example/10/popup/floatconf?";

            List<DispatcherLauncher.Param> params = new ArrayList<DispatcherLauncher.Param>();
            final String appID = DisplayUtils.getAppId(context);
            // A new nonce is created on every call.
            final String nonce = DispatcherLauncher.createNonce();
            params.add(new DispatcherLauncher.Param("appid", appID));
            params.add(new DispatcherLauncher.Param("nonce", nonce));

            String m2 = DisplayUtils.getM2(context);
            params.add(new DispatcherLauncher.Param("m2", m2));

            String os = DisplayUtils.getSystemProperty("ro.build.uiversion");
            params.add(new DispatcherLauncher.Param("os", os));
            String brand = Build.BRAND;
            params.add(new DispatcherLauncher.Param("brand", brand));
            String model = Build.MODEL;
            params.add(new DispatcherLauncher.Param("model", model));

            // Access token and SDK version go in a separate list, which buildUrl receives in two
            // argument positions next to the DES key.
            List<DispatcherLauncher.Param> notEncryptParams = new ArrayList<DispatcherLauncher.Param>();

            final String accessToken = SessionInfo.getAccessToken();
            notEncryptParams.add(new DispatcherLauncher.Param("access_token", accessToken));
            String sdkver = DispatcherLauncher.getSdkVersion();
            notEncryptParams.add(new DispatcherLauncher.Param("sdkver", sdkver));

            final String DESKEY = DispatcherLauncher.getDesKey();

            String url = DispatcherLauncher.buildUrl(URL, params, notEncryptParams, notEncryptParams, DESKEY);

            DebugLog.debug("FloatInfoRequest", "getFloatInfosFromServer url = ", url);
            DebugLog.debug("FloatInfoRequest", "appid=", appID);
            DebugLog.debug("FloatInfoRequest", "nonce=", nonce);
            DebugLog.debug("FloatInfoRequest", "m2=", m2);
            DebugLog.debug("FloatInfoRequest", "os=" + os + ", brand=" + brand + ", model=" + model);

            // The same DES key is passed to the request and then used to decrypt the reply.
            ret = HttpServerAgent.request(context, url, DESKEY);

            if (ret != null) {
                ret = DispatcherLauncher.decrypt(ret, DESKEY);
                DebugLog.debug("FloatInfoRequest", "getFloatInfosFromServer ret = ", ret);
            }

        }

        return ret;
    }

    /**
     * Returns true as soon as the worker thread is started, not when the fetch succeeds; the
     * callback then gets null if the fetch or parse failed. Returns false and never calls back
     * when context is null.
     */
    public static boolean fetchFloatInfosAsync(final Context context, final FloatInfoCallback callback) {
        boolean success = false;

        if (context != null) {
            success = true;

            // Created on the calling thread, so that thread needs a Looper, and the callback runs
            // on it.
            final Handler handler = new Handler();

            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    final FloatInfoResponse resp = FloatInfoResponse.parse(fetchFloatInfos(context));

                    handler.post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onFloatInfoReceived(resp);
                            }
                        }
                    });
                }
            });
            t.start();
        }

        return success;
    }

    /**
     * Case-insensitive match against six keys; float_board is accepted here though getFloatType
     * and getFloatCode give it their default values.
     */
    public static boolean isFloatKey(String key) {
        boolean isFloat = false;
        if (!TextUtils.isEmpty(key)) {
            if ((key.compareToIgnoreCase("float_speedup") == 0) ||
                (key.compareToIgnoreCase("float_personal") == 0) ||
                (key.compareToIgnoreCase("float_live") == 0) ||
                (key.compareToIgnoreCase("float_activity") == 0) ||
                (key.compareToIgnoreCase("float_wallet") == 0) ||
                (key.compareToIgnoreCase("float_board") == 0)) {
                isFloat = true;
            }
        }
        return isFloat;
    }

}
