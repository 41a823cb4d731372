/*
 * Routes numbered SDK function codes to the code that handles them. execute2 serves callback-style
 * calls: it checks the environment and the login state, then sends codes with bit 0x100 to the
 * login dispatcher, codes with bit 0x400 to the pay dispatcher, and all other codes to a task
 * chosen by a switch and wrapped in a timing callback. startOutSDK serves calls made from an
 * Activity container. It uses the same bit routing, but runs a real-name check before pay and a
 * duplicate-launch guard before picking a launcher. The guard reads and writes static fields, so
 * its state is shared by every instance.
 */
package com.qihoo.gamecenter.sdk.social.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.Constants;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.PluginTask;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.register.DispatcherLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.register.RealNameUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;
import com.qihoo.gamecenter.sdk.social.plugin.pay.PayDispatcher;
import com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask514;
import com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask516;
import com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask522;
import com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask523;
import com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask532;
import com.qihoo.gamecenter.sdk.social.plugin.util.SocialConfig;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendInfoTask;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.SinaWeiboTask;

import java.lang.ref.WeakReference;

public class SocialDispatcher implements IDispatcher {

    /**
     * Always created in the constructor.
     */
    private IDispatcher loginDispatcher = null;
    /**
     * Stays null unless SocialConfig.payEnabled was true at construction; both entry points test
     * for null first, so with pay disabled, 0x400 codes fall through to the switch statements.
     */
    private IDispatcher payDispatcher = null;
    /**
     * These static fields record the last launch made through startOutSDK (its Activity, function
     * code and screen orientation) so a repeat can be suppressed; the weak reference lets that
     * Activity be garbage-collected.
     */
    private static WeakReference activityRef = new WeakReference(null);
    private static int lastFunctionCode = 0;
    private static int lastOrientation = Configuration.ORIENTATION_LANDSCAPE;

    public SocialDispatcher() {
        loginDispatcher = new LoginDispatcher();
        if (SocialConfig.payEnabled
                ) {
            payDispatcher = PayDispatcher.getInstance();
        }
    }

    /**
     * Wraps a callback at most once: null or an existing CallbackProxy is returned unchanged, so
     * routing the same call again does not nest proxies.
     */
    private IDispatcherCallback wrapCallback(Object _this, Intent param, int functionCode, IDispatcherCallback orgCallback) {
        if (orgCallback != null && !(orgCallback instanceof CallbackProxy)) {
            return new CallbackProxy(_this, param, functionCode, orgCallback);
        } else {
            return orgCallback;
        }
    }

    private void startPayDispatch(ActivityContainer _this, int functionCode, Intent param) {
        // Failures in event tracking are swallowed so that a statistics error cannot stop the
        // payment flow.
        try {
            EventTracker.onEvent((Context) _this, "360sdk_dj_pay_entrance_total");
        } catch (Exception e) {

        }

        DebugLog.log("DispatcherSocial", "switch to pay dispatcher!");
        if (param != null) {
            param.putExtra("access_token", SessionInfo.getAccessToken());
        }
        // Only lastFunctionCode is updated here; activityRef and lastOrientation keep their
        // earlier values.
        payDispatcher.startOutSDK(_this, functionCode, param);
        lastFunctionCode = functionCode;
    }

    private void startLoginWithBack(ActivityContainer _this, Intent param) {
        try {
            EventTracker.onEvent((Context) _this, "360sdk_dj_pay_entrance_total");
        } catch (Exception e) {

        }
        if (param != null) {
            param.putExtra("access_token", SessionInfo.getAccessToken());
        }
        // The smzback flag makes the relaunched call take the first branch of the real-name chain
        // in startOutSDK, going straight to pay instead of checking real-name status again.
        param.putExtra("smzback", true);
        DispatcherLauncher.launch((Context) _this, param, null);
    }

    /**
     * Replaces the callback registered under callback_id with a proxy and stores the proxy's id.
     */
    private void hookLoginCallback(Object _this, Intent param, int functionCode) {
        DebugLog.log("DispatcherSocial", "hookCallback4LoginModule Entry!");
        // A missing extra reads as 0; when no callback is registered under the id, the intent is
        // left unchanged.
        long orgid = param.getLongExtra("callback_id", 0);
        IDispatcherCallback orgCallback = CallbackRegistry.get(orgid);
        if (orgCallback != null) {
            IDispatcherCallback proxyCallback = wrapCallback(_this, param, functionCode, orgCallback);
            long newid = CallbackRegistry.register(proxyCallback);
            param.putExtra("callback_id", newid);
            DebugLog.log("DispatcherSocial", "orgid = ", orgid, "newid = ", newid);
        }
    }

    @Override
    public void execute2(Context
                                 _this, int functionCode,
                         final Intent param, final IDispatcherCallback callback) {
        // Returns without calling the callback when EnvironmentChecker reports the context is not
        // ready.
        DebugLog.log("DispatcherSocial", "execute() called, functionCode is ", functionCode);
        DebugLog.log("DispatcherSocial", "execute() called, param is ", param == null ? null : param.getExtras());

        if (!EnvironmentChecker.isReady(_this)) {
            return;
        }

        // The login gate is skipped for calls marked is_in_sdk_call and for codes DisplayUtils
        // treats as login-free; otherwise the first missing piece (login call, QT, access token)
        // becomes the error. For example, if login was called and QT is set but the token is
        // empty, the token error is reported; if all three are present, the call continues even
        // though isLoggedIn was false.
        if (param == null || !param.getBooleanExtra("is_in_sdk_call", false)) {
            if (!DisplayUtils.isLoginFree(functionCode) && !SessionInfo.isLoggedIn()) {
                String description = null;
                if (!ChannelInfo.isLoginCalled()) {
                    description = String.format(Constants.RESULT_NETWORKERROR,
                            "尚未调用登录接口");
                } else if (TextUtils.isEmpty(SessionInfo.getQt())) {
                    description = String.format(Constants.RESULT_NETWORKERROR,
                            "SDK无登录状态" + "QT");
                } else if (TextUtils.isEmpty(SessionInfo.getAccessToken())) {
                    description = String.format(Constants.RESULT_NETWORKERROR,
                            "SDK无登录状态" + "access_token");
                }
                if (!TextUtils.isEmpty(description)) {
                    if (callback != null) {
                        callback.onFinished(description);
                    }
                    return;
                }
            }
        }

        // The bits are tested in order: 263 (0x107) has 0x100 and goes to login, 1025 (0x401) has
        // 0x400 and goes to pay, and 516 (0x204) has neither and reaches the switch. A code
        // carrying both bits goes to login.
        if (loginDispatcher != null && (functionCode & 0x100) == 0x100) {
            DebugLog.log("DispatcherSocial", "switch to login dispatcher execute!");
            // Only the login route receives a proxied callback; the pay route receives the
            // caller's original.
            IDispatcherCallback proxyCallback = wrapCallback(_this, param, functionCode, callback);
            loginDispatcher.execute2(_this, functionCode, param, proxyCallback);
        } else if (payDispatcher != null && (functionCode & 0x400) == 0x400) {
            DebugLog.debug("DispatcherSocial", "switch to pay dispatcher execute!");
            payDispatcher.execute2(_this, functionCode, param, callback);
        } else {
            // Wraps the caller's callback so that each task's completion is logged with the
            // elapsed milliseconds before the result is passed on.
            final long startTime = System.currentTimeMillis();
            IDispatcherCallback cb = new IDispatcherCallback() {

                @Override
                public void onFinished(String data) {
                    DebugLog.log("DispatcherSocial", new Object[]{"fc = " + functionCode + " cost = " + (System.currentTimeMillis() - startTime)});
                    if (callback != null) {
                        callback.onFinished(data);
                    }
                }
            };

            PluginTask.Executable runnable = null;
            switch (functionCode) {
                case 2052: {
                    runnable = new com.qihoo.gamecenter.sdk.support.entry.SupportTask2052(_this);
                    break;
                }
                case 516: {
                    runnable = new SocialTask516(_this);
                    break;
                }
                // The task variant depends on whether the intent carries a non-empty phone extra.
                case 517: {
                    if (TextUtils.isEmpty(param.getStringExtra("phone"))) {
                        runnable = new com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask517(_this);
                    } else {
                        runnable = new com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask517WithPhone(_this);
                    }
                    break;
                }
                case 519: {
                    runnable = new SinaWeiboTask(_this);
                    break;
                }
                case 521: {
                    runnable = new com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask521(_this);
                    break;
                }
                case 522: {
                    runnable = new SocialTask522(_this);
                    break;
                }
                case 523: {
                    runnable = new SocialTask523(_this);
                    break;
                }
                // Unlike the other cases, this reuses a shared instance from getInstance instead
                // of creating a new task per call.
                case 518: {
                    runnable = com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask518.getInstance();
                    break;
                }
                case 514: {
                    runnable = new SocialTask514(_this);
                    break;
                }
                case 2070:
                    runnable = new com.qihoo.gamecenter.sdk.support.share3rd.ShareTask();
                    break;
                case 2090: {
                    runnable = new com.qihoo.gamecenter.sdk.pay.modules.tasks.PayTask2090(_this);
                    break;
                }
                case 515: {
                    // The qid extra is passed straight to FriendInfoTask; a missing extra gives
                    // null.
                    String qid = param.getStringExtra("qid");
                    DebugLog.log("DispatcherSocial", "QID=" + qid);
                    runnable = new FriendInfoTask(qid, "");
                    break;
                }
                case 532: {
                    runnable = new SocialTask532();
                    break;
                }
                case 2084:
                    runnable = new com.qihoo.gamecenter.sdk.social.plugin.tasks.SocialTask2084(_this);
                    break;
                // For an unknown code, runnable stays null, so nothing runs and the caller's
                // callback is never invoked.
                default:
                    DebugLog.log("DispatcherSocial", "Unrecognized" + "execute function code: " + functionCode);
                    break;
            }
            if (runnable != null) {
                runnable.execute(_this, param, cb);
            }
        }
    }


    /**
     * 第一个参数_this 代表必须是Activity 容器来调用
     */
    @Override
    public void startOutSDK(ActivityContainer _this, int functionCode, Intent param) {
        // The parameter _this must be an Activity, since several branches cast it to Activity to
        // finish it or to read its configuration.
        DebugLog.log("DispatcherSocial", "startOutSDK() called, functionCode is ", functionCode);
        DebugLog.log("DispatcherSocial", "startOutSDK() called, param is ", param.getExtras());

        // If the environment is not ready, the host Activity is finished so the user is not left
        // on an empty screen.
        if (!EnvironmentChecker.isReady((Context) _this)) {
            ((Activity) _this).finish();
            return;
        }

        // Code 0 closes the host Activity when it is an Activity.
        if (functionCode == 0) {
            DebugLog.log("DispatcherSocial", "unknown function code finish!");
            if (_this != null && _this instanceof Activity) {
                ((Activity) _this).finish();
                return;
            }
        }

        // startOutSDK takes no callback parameter, so the caller's callback travels as the
        // callback_id extra; hookLoginCallback swaps that id for a proxy before the login
        // dispatcher reads it.
        if (loginDispatcher != null && (functionCode & 0x100) == 0x100) {
            DebugLog.log("DispatcherSocial", "switch to login dispatcher!");
            hookLoginCallback(_this, param, functionCode);
            loginDispatcher.startOutSDK(_this, functionCode, param);
        } else {
            param.getBooleanExtra("screen_orientation", true);
            // Pay starts at once if smzback is set, if PayUtils says no real-name check is needed,
            // or if the code is not one of 1025, 1035, 1036 or 1029, or RealNameUtils finds no
            // real-name requirement. Only those four codes, when a check is required, reach the
            // real-name launch.
            if (payDispatcher != null && (functionCode & 0x400) == 0x400) {
                if (param.getBooleanExtra("smzback", false)) {
                    startPayDispatch(_this, functionCode, param);
                    return;
                } else if (!PayUtils.shouldCheckRealName(param)) {
                    startPayDispatch(_this, functionCode, param);
                    return;
                } else if ((functionCode != 1025 && functionCode != 1035
                        && functionCode != 1036 && functionCode != 1029)
                        || !RealNameUtils.isRealNameRequired((Activity) _this, SessionInfo.getUserInfo())) {
                    startPayDispatch(_this, functionCode, param);
                    return;
                }
                DebugLog.log("DispatcherSocial", "支付开始进行实名认证");
                // If launchRealNameIfNeeded returns false, pay starts now. If it returns true, pay
                // waits until the real-name flow calls back, which relaunches with smzback, and
                // this call goes on to the duplicate guard and launcher switch below.
                if (!RealNameUtils.launchRealNameIfNeeded((Activity) _this, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        startLoginWithBack(_this, param);
                    }
                })) {
                    startPayDispatch(_this, functionCode, param);
                    return;
                }
            }
            // A launch is rejected by finishing the new Activity when the code matches the last
            // one, the last Activity still exists and is not finishing, and the orientation is
            // unchanged. For example, opening 2081 twice while the first is still open closes the
            // second, but after a rotation the orientations differ and it opens.
            synchronized (activityRef) {
                Activity lastActivity = (Activity)activityRef.get();
                int currentOrientation = ((Activity) _this).getResources().getConfiguration().orientation;
                if ((lastFunctionCode == functionCode) && (lastActivity != null) && !lastActivity.isFinishing() && (lastOrientation == currentOrientation)) {
                    ((Activity) _this).finish();
                    return;
                }

                // The accepted launch is recorded so that the next call is compared against it.
                lastFunctionCode = functionCode;
                activityRef = new WeakReference((Activity) _this);
                lastOrientation = currentOrientation;
            }
            PluginTask.Launcher runnable = null;
            // A new launcher object is created for each call. 2092, 2093 and 2094 share
            // PayLauncher2092. 2085 and unknown codes leave runnable null, so nothing is launched.
            switch (functionCode) {
                case 2049:
                    runnable = new com.qihoo.gamecenter.sdk.support.entry.SupportLauncher2049();
                    break;
                case 263:
                    runnable = new com.qihoo.gamecenter.sdk.login.plugin.launch.LoginLauncher263();
                    break;
                case 526:
                    runnable = new com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.InviteFriendLauncher();
                    break;
                case 531:
                    runnable = new com.qihoo.gamecenter.sdk.social.plugin.modules.SocialModuleLauncher();
                    break;
                case 529:
                    runnable = new com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.launch.InviteFriendLauncher529();
                    break;
                case 527:
                    runnable = new com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.launch.FriendListLauncher();
                    break;
                case 2081:
                    runnable = new com.qihoo.gamecenter.sdk.suspend.personal.PersonalLauncher();
                    break;
                case 2082:
                    runnable = new com.qihoo.gamecenter.sdk.suspend.floatguid.FloatGuideLauncher();
                    break;
                case 2087:
                    runnable = new com.qihoo.gamecenter.sdk.suspend.setting.SettingLauncher();
                    break;
                case 2095:
                    runnable = new com.qihoo.gamecenter.sdk.support.entry.SupportLauncher2049();
                    // 2095 reuses the 2049 launcher and differs only in the page_url extra it sets
                    // before the launcher runs.
                    param.putExtra("page_url", com.qihoo.gamecenter.sdk.support.web.SupportUrls.getVoteLogUrl((Context) _this));
                    break;
                case 2086:
                    runnable = new com.qihoo.gamecenter.sdk.suspend.cardpackge.CardPackageLauncher();
                    break;


                case 2091:
                    runnable = new com.qihoo.gamecenter.sdk.pay.modules.PayLauncher2091();
                    break;
                case 2092:
                case 2093:
                case 2094:
                    runnable = new com.qihoo.gamecenter.sdk.pay.modules.PayLauncher2092();
                    break;


                case 2074:
                    runnable = new com.qihoo.gamecenter.sdk.support.gift.GiftLauncher();
                    break;
                case 2057:
                    // The notice flag is cleared before the 2057 launcher is created.
                    com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager.getInstance((Activity)_this).setNotice(false);
                    runnable = new com.qihoo.gamecenter.sdk.support.entry.SupportLauncher2057();
                    break;
                case 2072:
                    runnable = new com.qihoo.gamecenter.sdk.support.competitionbulletin.CompetitionBulletinLauncher();
                    break;
                case 2073:
                    runnable = new com.qihoo.gamecenter.sdk.support.competitionbulletin.CompetitionBulletinActivityLauncher();
                    break;
                case 2059:
                    runnable = new com.qihoo.gamecenter.sdk.support.entry.SupportLauncher2059();
                    break;
                case 2068:
                    runnable = new com.qihoo.gamecenter.sdk.support.entry.SupportLauncher2068();
                    break;

                default:
                    DebugLog.log("DispatcherSocial", "Unrecognized" + "function code: " + functionCode);
                    break;
                case 2076:
                    runnable = new com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress.ConfirmAddressLauncher();
                    break;
                case 2078:
                    runnable = new com.qihoo.gamecenter.sdk.support.goldstore.exchangelog.ExchangeLogLauncher();
                    break;
                case 2075:
                    runnable = new com.qihoo.gamecenter.sdk.support.goldstore.homepage.HomepageLauncher();
                    break;
                case 2085:
                    break;
                case 2077:
                    runnable = new com.qihoo.gamecenter.sdk.support.goldstore.exchangebox.ExchangeBoxLauncher();
                    break;
                case 2080:
                    runnable = new com.qihoo.gamecenter.sdk.support.goldstore.earngold.EarnGoldLauncher();
                    break;
                case 2079:
                    runnable = new com.qihoo.gamecenter.sdk.support.goldstore.giftdetail.GiftDetailLauncher();
                    break;
                case 2088:
                    runnable = new com.qihoo.gamecenter.sdk.support.gameunionplugin.GameUnionLauncher();
                    break;
                case 2069:
                    runnable = new com.qihoo.gamecenter.sdk.support.share3rd.ShareLauncher();
                    break;
                case 2050:
                    runnable = new com.qihoo.gamecenter.sdk.support.entry.SupportLauncher2050();
                    break;

                case 2071:
                    runnable = new com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.SinaWeiboLauncher();
                    break;
            }
            if (runnable != null) {
                // The launcher receives the same intent, including any extras added in the switch.
                runnable.run(_this, param);
            }
        }
    }
}
