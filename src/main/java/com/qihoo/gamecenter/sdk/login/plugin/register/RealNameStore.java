/*
 * Keeps verification flags in a private preferences file. Each is stored as the flag text, the
 * separator "qid" and the user id, so only the most recently saved user is remembered per key. The
 * isRealnameVerified and isPayRealnameVerified checks parse that string, compare the stored id
 * with the one asked about, and treat missing or malformed data as not verified. The
 * anti-addiction check instead passes users whose id differs from the stored one.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.common.util.DebugLog;

public class RealNameStore {

    public static String getRealnameRzShow(Context context) {
        return getPref(context, PrefName.REALNAME_RZ_SHOW, "");
    }

    public static void saveFcmKey(Context context,int investigationfcm,String qid) {
        putPref(context, PrefName.FCM_KEY, investigationfcm+"qid"+qid);
    }

    /**
     * The third argument is the value written, not a default; commit writes synchronously.
     */
    public static void putPref(Context ctx, String key, String defaultValue) {
        SharedPreferences sp = getPrefs(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, defaultValue);
        editor.commit();
    }

    public static void saveRealnameRzShow(Context context,boolean realnameRzShow,String qid) {
        putPref(context, PrefName.REALNAME_RZ_SHOW, realnameRzShow+"qid"+qid);
    }

    /**
     * Example: stored "trueqid42" splits into "true" and "42", so qid "42" gives true. qid "7",
     * stored "falseqid42" or nothing stored all give false. qid must be non-null once data is
     * stored.
     */
    public static boolean isRealnameVerified(Context context,String qid) {
        boolean realnameRzShow = true;
        String data=getRealnameRzShow(context);
        if(data.contains("qid")){
            String[] split = data.split("qid");
            if(split!=null && split.length>1 && qid.equals(split[1])){
                realnameRzShow = "true".equals(split[0]);
            }else{
                realnameRzShow = false;
            }
        }else{
            realnameRzShow = false;
        }
        return realnameRzShow;
    }

    public static String getPayRealnameRzShow(Context context) {
        return getPref(context, PrefName.PAY_REALNAME_RZ_SHOW,"");
    }

    public static String getPref(Context ctx, String key, String defaultValue) {
        SharedPreferences sp = getPrefs(ctx);
        return sp.getString(key, defaultValue);
    }

    public static void savePayRealnameRzShow(Context context,boolean payrealnameRzShow,String qid) {
        putPref(context, PrefName.PAY_REALNAME_RZ_SHOW, payrealnameRzShow+"qid"+qid);
    }

    /**
     * Same format and rules as isRealnameVerified, applied to the payment flag.
     */
    public static boolean isPayRealnameVerified(Context context,String qid) {
        boolean payrealnameRzShow = true;
        String data=getPayRealnameRzShow(context);
        if(data.contains("qid")){
            String[] split = data.split("qid");
            if(split!=null && split.length>1 && qid.equals(split[1])){
                payrealnameRzShow = "true".equals(split[0]);
            }else{
                payrealnameRzShow = false;
            }
        }else{
            payrealnameRzShow = false;
        }
        return payrealnameRzShow;
    }

    public static String getFcmKey(Context context) {
        return getPref(context,PrefName.FCM_KEY,"");
    }

    /**
     * With stored "0qid42", qid "42" passes. With "1qid42", qid "42" fails but qid "7" passes,
     * since a different stored id counts as not yet checked. Nothing stored, or no id after the
     * separator, fails.
     */
    public static boolean isAntiAddictionPassed(Context context,String qid) {
        boolean fcm = true;
        DebugLog.debug("mytest","判断防沉迷结果");
        String data = getFcmKey(context);
        if(data.contains("qid")){
            String[] split = data.split("qid");
            if(split!=null && split.length>1){
                if(qid.equals(split[1]) && "0".equals(split[0])){
                    fcm = true;
                    DebugLog.debug("mytest","无此用户数据调用实名制");
                }else if(!qid.equals(split[1])){
                    fcm = true;
                    DebugLog.debug("mytest","没有该qid还没有实名过");
                }else{
                    fcm = false;
                }
            }else{
                fcm = false;
            }
        }else{
            fcm = false;
        }
        return fcm;

    }

    /**
     * Returns null for a null context.
     */
    private static SharedPreferences getPrefs(Context ctx) {
        if (ctx == null)
            return null;
        return ctx.getSharedPreferences("realname_rz", Context.MODE_PRIVATE);
    }

    private class PrefName{
        public static final String REALNAME_RZ_SHOW = "realname_rz_show";
        public static final String PAY_REALNAME_RZ_SHOW = "pay_realname_rz_show";//充值
        public static final String FCM_KEY = "fcm_key";//防沉迷
    }
}
