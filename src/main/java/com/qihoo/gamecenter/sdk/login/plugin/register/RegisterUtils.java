/*
 * Helpers for account registration: checks on names, emails and passwords, mapping of server error
 * numbers to display strings, building request URLs, and statistics reporting. doNameRegister ties
 * these together. buildRegisterUrl digests the password with HashUtils.digest, picks the account
 * type and adds the machine id from buildMachineId. The parameter map then goes to UrlBuilder with
 * the request key from DisplayUtils, and a nonzero errno in the reply triggers an error statistic.
 * The real-name flow in RealNameUtils calls reportSmzInvoke and reportSmzClose. All methods are
 * static and hold no state between calls.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.UrlBuilder;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.login.plugin.ResourceStrings;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpServerAgent;
import com.qihoo.stat.QHStatDo;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.HashUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册工具类
 */

public class RegisterUtils {
    /**
     * 是否包含中文
     */
    public static boolean containsChinese(String text) {
        if (text == null || "".equals(text.trim())) return false;
        for (int i = 0; i < text.length(); i++) {
            char code = text.charAt(i);
            if (isChineseChar(code)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsHanCharacter(String content) {
        // Uses the same range as isChineseChar, U+4E00 to U+9FA5, but through a regex. Unlike
        // containsChinese it has no null check, so content must not be null.
        Matcher m = Pattern.compile("[\\u4e00-\\u9fa5]+").matcher(content);
        return m.find();
    }

    public static int indexOfNonAscii(Editable editable) {
        int index = -1;
        if (!TextUtils.isEmpty(editable)) {
            String text = editable.toString();
            char[] chars = text.toCharArray();
            int len = chars.length;
            for (index = 0; index < len; index++) {
                if ((chars[index] / 128) != 0) {
                    return index;
                }
            }
            // The reset is needed because a full loop with no match leaves index equal to len.
            index = -1;
        }
        return index;
    }

    /**
     * 5010 需要填写验证码
     * 5011 验证码错误
     */
    public static String getRegErrorMessage(int errno, String errmsg) {
        // Known error numbers map to localized resource strings. Any other number falls back to
        // the server's errmsg, or to the io_exception string when errmsg is empty. Example: errno
        // 215 gives reg_name_vacant whatever errmsg holds, while errno 999 with errmsg "x" gives
        // "x".
        if (213 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_name_used);

        if (215 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_name_vacant);

        if (225 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_name_invalid);

        if (231 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_name_too_long);

        if (232 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_mail_format);

        if (1030 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_account_vacant);

        if (1033 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_account_type);

        if (1034 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_account_length);

        if (1035 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_account_invalid);

        if (1037 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_account_used);

        if (1060 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_pwd_invalid);

        if (1070 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_req_source);

        if (1251 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_encryption_invalid);

        if (1252 == errno)
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_mid_invalid);
        if (5010 == errno) {
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_verify_need);
        }
        if (5011 == errno) {
            return ResourceStrings.getString(ResourceStrings.ResourceKey.reg_verify_error);
        }
        if (TextUtils.isEmpty(errmsg)) {
            return ResourceStrings.getString(ResourceStrings.ResourceKey.io_exception);
        }
        return errmsg;
    }

    /**
     * 生成10位数字随机码
     */
    public static String generateRandCode(Context context) {
        // Each of the 10 rounds appends one digit from 0 to 9, so the result always has exactly 10
        // characters and may start with 0.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    public static String buildMachineId(Context context) {
        // A null IMEI is replaced with a fixed placeholder, so the hash input is never null.
        String deviceImei = getDeviceImei(context);
        if (deviceImei == null) {
            deviceImei = "none imei";
        }
        String osVersion = getOsVersion(context);
        // The raw concatenation is returned only if URL encoding throws. Normally the result is
        // the digest of the IMEI plus the OS release, URL-encoded as UTF-8 and lower-cased.
        String mid = deviceImei + osVersion;
        try {
            mid = URLEncoder.encode(HashUtils.digest(deviceImei + osVersion), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            DebugLog.error("RegisterUtils", "", e);
        }
        return mid;
    }

    public static boolean isChineseChar(char c) {
        // The range is inclusive at both ends. Characters outside it, such as full-width
        // punctuation, do not count.
        return c >= 0x4e00 && c <= 0x9fa5;
    }


    public static boolean isValidEmail(String email) {
        return Pattern.matches("^([a-z0-9A-Z_-])+(\\.[a-z0-9A-Z_-]+)*@([a-z0-9A-Z_-])+((\\.\\w{2,3}){1,3})$", email);
    }

    public static Editable removeNonAscii(Editable editable) {
        int index = indexOfNonAscii(editable);
        if (index != -1) {
            editable.delete(index, editable.length());
            return editable;
        }
        return null;
    }

    /**
     * 普通注册流程
     */
    public static RegisterResult doNameRegister(Context context, String name, String pwd, String verifyCode, String sc) {
        DebugLog.debug("RegisterUtils", "doNameRegister : ", "name: ", name, " verify: ", verifyCode, " sc: ", sc);
        String registerUrl = RegisterUtils.buildRegisterUrl(context, name, pwd, verifyCode, sc, IntentExtras.getInsdkVersion(null));
        DebugLog.debug("RegisterUtils", "url: ", registerUrl);
        // A null URL means password encoding failed; the method then returns null instead of a
        // result object.
        if (TextUtils.isEmpty(registerUrl)) {
            return null;
        }

        RegisterResult info = new RegisterResult();

        // The raw reply is stored in both response and content before parsing, so callers can see
        // it even when it is not valid JSON.
        String data = HttpServerAgent.request(context, registerUrl);
        info.response = data;
        info.content = data;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jo = new JSONObject(data);
                DebugLog.debug("RegisterUtils", new Object[]{"nameRegister----HttpServerAgent=" + jo});
                info.json = jo;
                // getInt throws if errno is missing. The catch only logs, so in that case this
                // method does not set errno.
                info.errno = jo.getInt("errno");
                DebugLog.debug("RegisterUtils", "qt: ", SessionInfo.getQt());
            } catch (Throwable t) {
                t.printStackTrace();
                DebugLog.error("RegisterUtils", "parse server ret error: ", t);
            }
        }
        // A nonzero errno sends an API error statistic carrying the URL and the message from
        // getErrorMessage.
        if (info.errno != 0) {
            LoginStatUtils.sendApiErrorStat(context, String.valueOf(info.errno), registerUrl, info.getErrorMessage(), false);
        }
        return info;
    }

    /**
     * 拼接短信验证参数
     */
    public static String buildSmsCheckUrl(Context context, String randCode, String deviceId, String serverCode) {
        // Builds the SMS registration check request. randCode, the machine id, isnop and the
        // method name are always added, and deviceId only when it is non-empty; the map then goes
        // to UrlBuilder with the request key.
        HashMap<String, Object> p = new HashMap();
        p.put("randCode", randCode);
        String mid = RegisterUtils.buildMachineId(context);
        p.put("mid", mid);
        if (!TextUtils.isEmpty(deviceId)) {
            p.put("deviceId", deviceId);
        }
        p.put("isnop", "1");
        p.put("method", "CommonAccount.checkMobileSmsReg");
        DebugLog.debug("RegisterUtils", new Object[]{"getUpLineRegSmsCheckUrl params = " + p});
        String url = UrlBuilder.build(p, DisplayUtils.getRequestKey(context));
        DebugLog.debug("RegisterUtils", new Object[]{"getUpLineRegSmsCheckUrl url = " + url});
        return url;
    }

    /**
     * 拼接修改密码参数
     */
    public static String buildModifyPwdUrl(Context context, String account, String oldPassword, String newPassword, String serverCode) {
        String oldpwd = "";
        String newpwd = "";
        try {
            // Both passwords are digested, URL-encoded and lower-cased the same way as in
            // buildRegisterUrl. If encoding throws, the method returns null rather than a URL.
            oldpwd = "" + URLEncoder.encode(HashUtils.digest(oldPassword), "UTF-8").toLowerCase();
            newpwd = "" + URLEncoder.encode(HashUtils.digest(newPassword), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            DebugLog.error("RegisterUtils", "", e);
            return null;
        }

        HashMap<String, Object> p = new HashMap();
        p.put("account", account);
        p.put("type", "2");
        p.put("oldpwd", oldpwd);
        p.put("newpwd", newpwd);
        p.put("method", "CommonAccount.modifyAccountPwd");
        DebugLog.debug("RegisterUtils", new Object[]{"getModifyPwdUrl params = " + p});
        String url = UrlBuilder.build(p, DisplayUtils.getRequestKey(context));
        DebugLog.debug("RegisterUtils", new Object[]{"getModifyPwdUrl url = " + url});
        return url;
    }

    public static String buildRegisterUrl(Context context, String account, String password, String uc, String sc, String extraFields)
    {
        String encodedPwd = "";
        try {
            // Only the digest of the password, not its plain text, goes into the URL. An encoding
            // failure returns null, which doNameRegister treats as no request.
            encodedPwd = "" + URLEncoder.encode(HashUtils.digest(password),
                    "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            DebugLog.error("RegisterUtils", "", e);
            return null;
        }

        HashMap<String, Object> params = new HashMap();
        params.put("account", account);

        String type;
        if (RegisterUtils.isValidEmail(account)) {
            type = "1";
        } else {
            type = "4";
        }

        params.put("type", type);
        params.put("password", encodedPwd);
        params.put("pwdmethod", "1");
        params.put("fields", "qid,username,loginemail");

        params.put("head_type", "m");
        String mid = RegisterUtils.buildMachineId(context);
        params.put("mid", mid);
        params.put("sc", sc);
        params.put("uc", uc);
        params.put("is_keep_alive", "1");
        params.put("method", "CommonAccount.register");
        DebugLog.debug("RegisterUtils", new Object[]{"getRegisterUrl params = " + params});
        String url = UrlBuilder.build(params, DisplayUtils.getRequestKey(context));
        DebugLog.debug("RegisterUtils", new Object[]{"getRegisterUrl url = " + url});
        return url;
    }

    /**
     * Treats a password as weak when its characters form a run with a constant step, or when it
     * appears in the fixed list. chars[0] and chars[1] are read directly, so the password needs at
     * least two characters. getNumericValue also gives letters the values 10 to 35, so letters
     * take part in the run test.
     */
    public static boolean isWeakPassword(String password) {
        boolean isSequence = true;
        // 简单的循环判断是否是递增或者循环。
        char[] chars = password.toCharArray();
        int firstChar = Character.getNumericValue(chars[0]);
        int secondChar = Character.getNumericValue(chars[1]);

        int length = chars.length;
        if (firstChar >= 0 && secondChar >= 0) {
            // Example: "13579" gives preNum 1-3 = -2, and each later pair also differs by -2, so
            // it is a run. "12324" breaks at the step from 3 to 2. A two-character alphanumeric
            // password runs no loop steps and so always counts as a run.
            int preNum = firstChar - secondChar;// 差从第二个开始记录
            secondChar = Character.getNumericValue(chars[1]);
            for (int i = 1; i < length - 1; i++) {

                int curNum = Character.getNumericValue(chars[i + 1]);
                if (secondChar - curNum != preNum) {
                    isSequence = false;
                    break;
                }
                secondChar = Character.getNumericValue(chars[i + 1]);
            }
        } else {
            isSequence = false;
        }

        // The list is split on a comma followed by any spaces, so the space before 0123456789 is
        // dropped. The match is exact and case-sensitive: Password is listed, but PASSWORD is not.
        boolean isCommon = Arrays.asList("asdasd,asdfgh,asdfghjkl,Iloveyou,qwerty,Password,Passwd,Woaini,Wodemima,Woaiwojia,zxcvbn,tamade,nimade,123abc,0123456, 0123456789,100200,102030,121212,111222,115415,123000,123123,123789,12301230,123321,123456,1234560,123465,1234567,12345678,123456789,1234567890,123123123,1314520,1314521,147258369,147852369,159357,168168,201314,211314,321321,456456,4655321,521521,5201314,520520,741852,741852963,7758258,7758521,654321,852963,987654,963852741,000000,11111111111111,112233,666666,888888,abcdef,abcabc,abc123,a1b2c3,aaa111,123qwe,qweasd,admin,password,p@ssword,passwd,iloveyou,1qaz2wsx,qwertyuiop,qq123456,1q2w3e4r,123456abc,abc123456,qazwsxedc,1q2w3e4r5t".split(",\\s*")).contains(password);
        return isSequence || isCommon;
    }

    /**
     * @param context
     * @param status  登录：2，支付：3
     * @param codes   0不认证，1首次登录认证，2每次登录认证，3不可跳过登录认证
     */
    public static void reportSmzInvoke(Context context, int status, String codes) {
        // A null context drops the event. status picks the event name: 2 is the login invoke, 3
        // the pay invoke, and 21 and 31 commit success. Any other status leaves the name empty but
        // still sends the event with the code and the fixed explanation text.
        if (null == context) {
            return;
        }
        String event = "";
        switch (status) {
            case 2:
                event = "360sdk_smz_login_invoke";
                break;
            case 3:
                event = "360sdk_smz_pay_invoke";
                break;
            case 21:
                event = "360sdk_smzlogin_commit_sucess";
                break;
            case 31:
                event = "360sdk_smzpay_commit_sucess";
                break;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("smzcode", codes + "");
        params.put("code_explain", "0不认证，1首次登录认证，2每次登录认证，3不可跳过登录认证");
        EventTracker.onEvent(context, event, params);
    }

    /**
     * Status 0 sends the login close event and 1 the pay close event. A null context sends
     * nothing, and any other status sends an empty event name.
     */
    public static void reportSmzClose(Context context, int status) {
        if (null == context) {
            return;
        }
        String event = "";
        switch (status) {
            case 0:
                event = "360sdk_smz_login_close";
                break;
            case 1:
                event = "360sdk_smz_pay_close";
                break;
        }
        EventTracker.onEvent(context, event);
    }


    /**
     * 上报注册结果
     *
     * @param result
     */
    public static void reportRegisterEnd(String result, String from, Context context) {
        //注册结束统计
        int errno = -1;
        // errno starts at -1 so an unparsable result is reported as a failure. After a parse
        // error, errmsg stays empty.
        String errmsg = "";
        try {
            JSONObject json = new JSONObject(result);
            // A missing errno also gives -1. The message then goes through getRegErrorMessage, so
            // known numbers report their localized text.
            errno = json.optInt("errno", -1);
            errmsg = json.optString("errmsg", "");
            errmsg = getRegErrorMessage(errno, errmsg);
        } catch (Exception e) {
            DebugLog.error("RegisterUtils", "statOnRegisterEnd Error!", e);
        }

        Map<String, String> params = new HashMap<String, String>();
        // The error number and message are added only on failure, the caller's mode is always
        // included, and the same event goes to both statistics channels.
        if (errno != 0) {
            params.put("login_error_no", "" + errno);
            params.put("login_error_msg", errmsg);
        }
        params.put("login_reg_mode", from);
        QHStatDo.event(errno == 0 ? "360sdk_login_reg_success" : "360sdk_login_reg_failed", params);
        EventTracker.onEvent(context, errno == 0 ? "360sdk_login_reg_success" : "360sdk_login_reg_failed", params);
    }

    public static String getOsVersion(Context context) {
        // Returns Build.VERSION.RELEASE, the user-visible OS version string, which buildMachineId
        // appends to the IMEI before hashing.
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceImei(Context context) {
        // A null return here is replaced with a placeholder by buildMachineId.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static boolean isAlphanumeric(String num) {
        // The whole string must consist of letters, digits or underscores. The empty string fails
        // because of the +, and null must not be passed.
        return Pattern.matches("[a-z0-9A-Z_]+", num);
    }
}
