/*
 * Runs a withholding-agreement signing flow with the wallet app and reports the outcome through
 * the container activity, which must implement ResultCallback. On create it checks login and
 * whether the wallet app is installed, then queries the sign status. An empty sign URL reports "0"
 * at once, and a non-empty one opens the wallet app through a deep link. On the next resume,
 * callbackReceived and signing allow one more status query. That query reports "1" if a sign URL
 * is still returned, "0" if not, and "-1" on failure, then finishes.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.ResultCallback;
import com.qihoo.gamecenter.sdk.common.config.ChannelInfo;
import com.qihoo.gamecenter.sdk.common.task.JsonHttpTask.HttpTaskCallback;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.store.PayLog;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;
import com.qihoo.gamecenter.sdk.pay.task.SignStatusTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignAliPayControl extends BaseActivityControl {
	private Activity activity;

	private Intent intent;
	
	/**
	 * Set when the first status query answers. onResumeControl needs both this and signing before
	 * it runs the follow-up query.
	 */
	private boolean callbackReceived = false;
	
	private boolean signing;
	
	private ResultCallback callback;
	/**
	 * The container is cast to both Activity and ResultCallback, so it must be both.
	 */
	public SignAliPayControl(ActivityContainer container, Intent intent) {
		super(container);
		this.intent = intent;
		activity = (Activity) container;
		callback = (ResultCallback) activity;
	}

	/**
	 * Each early exit dismisses the loading dialog, reports "-1" and finishes the activity before
	 * any network call is made.
	 */
	private void startSignFlow() {
		LoadingDialogManager.INSTANCE.show(activity , "正在跳转去支付宝签约...");

		if(!PayUtils.isLoggedIn(intent)) {
			ToastUtil.show(activity , "请先登录");
			LoadingDialogManager.INSTANCE.dismiss();
			callback.execCallback("-1");
			activity.finish();
			return;
		}

		if(!PayUtils.isAlipayInstalled(activity)) {
			ToastUtil.show(activity , "您需要先安装支付宝钱包才能签约");
			LoadingDialogManager.INSTANCE.dismiss();
			callback.execCallback("-1");
			activity.finish();
		} else {
			// Set before the query starts so the check on resume can tell that a signing attempt
			// was made.
			setSigning(true);
			new SignStatusTask(activity, new HttpTaskCallback<SignStatusTask.SignStatusResponse>() {
				@Override
				public void onResult(int localErrCode, String localErrMsg, SignStatusTask.SignStatusResponse httpResp) {
					PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end.");
					PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end. localErrCode=" + localErrCode);
					PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end. localErrMsg=" + localErrMsg);
					PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end. httpResp=" + httpResp);
					LoadingDialogManager.INSTANCE.dismiss();
					callbackReceived = true;
					if (httpResp != null && httpResp.getErrorCode() == 0) {
						String signUrl = httpResp.getSignUrl();
						if (!TextUtils.isEmpty(signUrl)){
							String signUrlExtra;
							try {
								// The sign URL is GBK-encoded and placed as the url parameter of
								// the deep link. If the encoding is unsupported, the flow reports
								// "-1" and finishes.
								signUrlExtra = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(signUrl, "GBK");
								PayLog.logInfo("StartSignAliPayControl", "签约url=" + signUrlExtra);
							} catch (UnsupportedEncodingException e) {
								callback.execCallback("-1");
								activity.finish();
								return;
							}
							Intent mAliIntent = new Intent();
							mAliIntent.setData(Uri.parse(signUrlExtra));
							activity.startActivity(mAliIntent);
						} else {
							// With no sign URL from the server, the flow reports "0" and finishes
							// without opening the wallet app.
							callback.execCallback("0");
							activity.finish();
						}
					} else {
						callback.execCallback("-1");
						activity.finish();
					}
				}
			}).execute(ChannelInfo.getSignStatusUrl());
		}
	}

	public void setSigning(boolean signing){
		this.signing=signing;
	}
	
	public boolean getSigning(){
		return signing;
	}
	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		startSignFlow();
	}

	@Override
	public void onNewIntentControl(final Intent intent) {
		super.onNewIntentControl(intent);
		if (intent != null) {
			int actionCode = intent.getIntExtra("action_code", -1);
			if(actionCode == 4010201 
					|| actionCode == 4009911) {
				LoadingDialogManager.INSTANCE.dismiss();
				if(PayDialog.getInstance() != null) {
					PayDialog.getInstance().dismiss();
				}
				// Same handling as on the record screen, except that the last argument is true.
				PayUtils.handleActionCode(activity, false, actionCode, true);
			}
		}
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
		// 从支付宝返回后查询签约结果
		if(callbackReceived){
			// Both flags are cleared before the query starts, so a later resume does not start
			// another query.
			callbackReceived = false;
			final boolean isSigning = getSigning();
			if(isSigning){
				if(LoadingDialogManager.INSTANCE.isShowing()) {
					LoadingDialogManager.INSTANCE.dismiss();
				}
				setSigning(!isSigning);
				LoadingDialogManager.INSTANCE.show(activity , "正在查询签约状态...");
				new SignStatusTask(activity, new HttpTaskCallback<SignStatusTask.SignStatusResponse>() {
					@Override
					public void onResult(int localErrCode, String localErrMsg, SignStatusTask.SignStatusResponse httpResp) {
						PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end.");
						PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end. localErrCode=" + localErrCode);
						PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end. localErrMsg=" + localErrMsg);
						PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end. httpResp=" + httpResp);
						LoadingDialogManager.INSTANCE.dismiss();
						if (httpResp != null && httpResp.getErrorCode() == 0) {
							String mSignUri = httpResp.getSignUrl();
							PayLog.logInfo("StartSignAliPayControl", "查询用户 支付宝签约状态，end. mSignUri=" + mSignUri);
							// Whichever code is reported, "0", "1" or "-1", the activity finishes
							// after the callback.
							if (TextUtils.isEmpty(mSignUri)) {
								callback.execCallback("0");
							} else {
								callback.execCallback("1");
							}
						} else {
							callback.execCallback("-1");
						}
						activity.finish();
					}
				}).execute(ChannelInfo.getSignStatusUrl());
			}
		}
	}
}
