/*
 * Game-facing base that a subclass drives. An init overload wires an Activity and a
 * KindnessCallbackBase into the main payment SDK, starts a worker that shows or hides the activity
 * entry, fetches complaint info from mBack_url, and schedules the secondary SDK's init. pay sends
 * a payment id to a refusal, to a carrier monthly command, or to the main SDK's generic pay.
 * orderSuccess, orderFail and orderCancel run an OrderCallback on the UI thread with the current
 * pay id and show a result toast, which isUnicomMonthly suppresses once.
 */
package com.norlevik.kindness;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.alsatra.gusdk.AlsaTra;
import com.alsatra.gusdk.PhoneUtils;
import com.alsatra.othersdk.otherClass;
import com.norlevik.activity.StartActivity;
import com.norlevik.activity.WebActivityBase;
import com.norlevik.callback.KindnessCallbackBase;
import com.norlevik.callback.OrderCallback;
import com.norlevik.config.FileConfig;
import com.norlevik.statistics.Statistics;
import com.norlevik.statistics.UmengEvent;
import com.norlevik.tools.FileTools;
import com.norlevik.tools.KindnessTools;

import java.util.Timer;
import java.util.TimerTask;

public abstract class KindnessSDK {
	private static final String TAG = "KindnessSDK";

	/**
	 * Static, so it is shared across instances. exit clears it after every call, so a true value
	 * skips only one exit request.
	 */
	public static boolean isExiting = false;

	public static final int HANDLER_ORDER = 0;
	public static final int HANDLER_EXIT = 1;

	protected static final String PAY_ID_MOBILE_MONTHLY = "199";
	protected static final String PAY_ID_UNICOM_MONTHLY = "99";

	/**
	 * Index into FileConfig.OPERATOR_KEYS, defaulting to 0.
	 */
	private int mCurrentOperator = 0;

	private Activity mActivity;
	private Context mContext;
	private KindnessCallbackBase mSDKCallback;
	private KindnessHandler mKindnessHandler;
	private String mBack_url = "http://complain.example:9448/complain/link.php";
	private WebActivityBase mWebActivity;
	private boolean isUnicomMonthly = false;
	private Statistics mStatistics;

	private String mPayId = "";

	/**
	 * Written by KindnessCallbackBase.setSound and polled by the timer in otherSDKInitDetection.
	 */
	public static boolean isAllowOtherSDKInit = true;

	/**
	 * SDK初始化，基类方法必须执行
	 * 
	 * @param activity
	 * @param kindnessCallbackBase
	 */
	public void init(Activity activity, KindnessCallbackBase kindnessCallbackBase) {
		// Both fields hold the same Activity. An init overload must run before the other methods,
		// because they dereference these fields.
		this.mContext = this.mActivity = activity;
		this.mSDKCallback = kindnessCallbackBase;
		this.mKindnessHandler = new KindnessHandler(this);

		activity_init();
		setStatistics(UmengEvent.getInstance(getContext()));
		KindnessTools.getKefuInfoByNet(mActivity, mBack_url, mSDKCallback);
		AlsaTra.getInstance().init(mActivity, mContext, true, true, mSDKCallback);

		otherSDKInit();
	}

	/**
	 * SDK初始化，基类方法必须执行
	 * 
	 * @param activity
	 * @param kindnessCallbackBase
	 * @param webActivity
	 */
	public void init(Activity activity, KindnessCallbackBase kindnessCallbackBase, WebActivityBase webActivity) {
		// This overload also keeps webActivity, which activity_init needs in order to show the
		// entry. The two-argument overload leaves the field null, so the entry is hidden.
		this.mContext = this.mActivity = activity;
		this.mSDKCallback = kindnessCallbackBase;
		this.mWebActivity = webActivity;
		this.mKindnessHandler = new KindnessHandler(this);

		activity_init();
		setStatistics(UmengEvent.getInstance(getContext()));
		KindnessTools.getKefuInfoByNet(mActivity, mBack_url, mSDKCallback);
		AlsaTra.getInstance().init(mActivity, mContext, true, true, mSDKCallback);

		otherSDKInit();
	}

	private void otherSDKInit() {

		otherSDKInitDetection();
	}

	private void otherSDKInitDetection() {

		final long startTime = System.currentTimeMillis();

		final Timer timer = new Timer();

		// 允许初始化或等待超过30秒后，初始化第三方SDK
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Polls every 100 ms after a 3 second delay. If the flag stays false, the check
				// first passes on the tick after 30 s from init; the timer is then cancelled and
				// init runs on the UI thread.
				if (KindnessSDK.isAllowOtherSDKInit || System.currentTimeMillis() - startTime > 30 * 1000) {
					timer.cancel();
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							otherClass.getInstance().init(mContext, mActivity);
							timer.cancel();
						}
					});
				}
			}
		}, 3 * 1000, 100);
	}

	/**
	 * 活动入口，继承基类需要手动从网页加载数据
	 */
	private void activity_init() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on a worker thread, so showActivity, hideActivity and mWebActivity.init are
				// all called off the UI thread.
				if ("1".equals(PhoneUtils.showHuoDong(mActivity)) && mWebActivity != null) {
					mSDKCallback.showActivity();
					mWebActivity.init(mContext);
				} else {
					mSDKCallback.hideActivity();
				}
			}
		}).start();
	}

	/**
	 * 显示活动页面，继承基类自己在合适的场合执行
	 */
	public void startActivity() {
		StartActivity.start(mActivity, mWebActivity);
	}

	/**
	 * 初始化支付
	 * 
	 * @param payId
	 */
	public void pay(String payId) {
		// If the operator file exists but lacks the key for mCurrentOperator, payment is refused
		// and orderFail fires 500 ms later. When the file is absent, every operator passes.
		if (FileTools.isExistFile(mContext, FileConfig.OPERATOR_CONFIG)
				&& !FileTools.checkField(mContext, FileConfig.OPERATOR_CONFIG, FileConfig.OPERATOR_KEYS.get(mCurrentOperator))) {
			Toast.makeText(mContext, "支付失败，当前运营商未开通！", Toast.LENGTH_SHORT).show();
			// This Handler binds to the calling thread's looper, so this branch needs pay to be
			// called on a thread that has one.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mSDKCallback.orderFail();
				}
			}, 500);
		} else {
			// Reset on every call, so only a Unicom monthly order started here can hide the result
			// toast.
			isUnicomMonthly = false;

			// Monthly ids proceed only for the matching provider type: 2 for the Unicom id and 1
			// for the mobile id. A mismatch shows a toast and sends no result to the callback.
			if (payId.equals(PAY_ID_UNICOM_MONTHLY)) {
				if (PhoneUtils.getProvidersType(getContext()) == 2) {
					isUnicomMonthly = true;
					AlsaTra.getInstance().UnicomCommand(mSDKCallback);
				} else {
					Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
				}
			} else if (payId.equals(PAY_ID_MOBILE_MONTHLY)) {
				if (PhoneUtils.getProvidersType(getContext()) == 1) {
					AlsaTra.getInstance().leYouBaoYue(1004, mSDKCallback);
				} else {
					Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				AlsaTra.getInstance().pay(payId, isEgame(), mSDKCallback, mSDKCallback);
			}
		}
	}

	/**
	 * 支付成功
	 */
	public void orderSuccess(final OrderCallback orderCallback) {

		// Posting to the UI thread lets results be reported from any thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				orderCallback.execute(getPayId());
				payResult(true);
			}
		});
	}

	/**
	 * 支付失败
	 */
	public void orderFail(final OrderCallback orderCallback) {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				orderCallback.execute(getPayId());
				payResult(false);
			}
		});
	}

	/**
	 * 支付取消
	 */
	public void orderCancel(final OrderCallback orderCallback) {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				orderCallback.execute(getPayId());
				payResult(false);
			}
		});
	}

	/**
	 * 退出游戏
	 */
	public void exit() {
		// When isExiting is set, this call does nothing but clear the flag, so the next call goes
		// through.
		if (!isExiting) {
			AlsaTra.getInstance().otherExit(mSDKCallback);
		}
		isExiting = false;
	}

	public void onResume() {
		AlsaTra.getInstance().onResume();
		otherClass.getInstance().onResume();
	}

	public void onPause() {
		AlsaTra.getInstance().onPause();
		otherClass.getInstance().onPuase();
	}

	public void onDestroy() {
		otherClass.getInstance().onDestroy();
		// Ends the process right after the secondary SDK is torn down.
		System.exit(0);
	}

	private boolean isEgame() {
		String isEgameStr = FileTools.getStrValueOfFile(mContext, FileConfig.GUDAWORD_FILE, "isEgame");
		// A missing entry counts as true; only the exact value "0" gives false.
		return (isEgameStr == null || !"0".equals(isEgameStr));
	}

	public void setCurrentOperator(int CurrentOperator) {
		this.mCurrentOperator = CurrentOperator;
	}

	public int getCurrentOperator() {
		return mCurrentOperator;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public Context getContext() {
		return mContext;
	}

	public KindnessCallbackBase getSDKCallback() {
		return mSDKCallback;
	}

	public KindnessHandler getKindnessHandler() {
		return mKindnessHandler;
	}

	public void setBack_url(String back_url) {
		this.mBack_url = back_url;
	}

	public Statistics getStatistics() {
		return mStatistics;
	}

	public void setStatistics(Statistics statistics) {
		this.mStatistics = statistics;
	}

	/**
	 * Starts empty and is not set by pay, so it holds whatever setPayId last stored.
	 */
	public String getPayId() {
		return mPayId;
	}

	public void setPayId(String payId) {
		this.mPayId = payId;
	}

	/**
	 * Shows a toast unless the order was a Unicom monthly one. In that case the toast is skipped
	 * and the flag cleared, so only one result is silenced.
	 */
	private void payResult(boolean result) {
		if (result) {
			if (!isUnicomMonthly) {
				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				isUnicomMonthly = false;
			}
		} else {
			if (!isUnicomMonthly) {
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			} else {
				isUnicomMonthly = false;
			}
		}
	}
}
