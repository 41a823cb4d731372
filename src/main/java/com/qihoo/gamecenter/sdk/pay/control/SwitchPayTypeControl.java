/*
 * Shows a pay-type picker in the container activity and acts on its menu. The first two items
 * relaunch the stored intent with a function code, and the third sends a plugin request built as
 * JSON. Closing the picker, by its close button or by back, saves the selected pay type and
 * reports the current one. onCreateControl must create the view before initView, which wires the
 * listeners and picks the starting item from the saved pay type.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.pay.store.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.SwitchPayTypeView;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchPayTypeControl extends BaseActivityControl {
	private Activity activity;

	private Intent intent;

	private SwitchPayTypeView payTypeView;

	public SwitchPayTypeControl(ActivityContainer container , Intent intent) {
		super(container);
		activity = (Activity) container;
		this.intent = intent;
	} 

	private void initView() {
		// Types 1 and 2 reuse the stored intent with function codes 2094 and 2093. Type 3 goes
		// through sendCallRequest, and any other type does nothing.
		payTypeView.setMenuItemClickListener(new SwitchPayTypeView.PayMenuListener() {

			@Override
			public void onMenuItemSelected(int type) {
				switch (type) {
				case 1:
					launchWithFunctionCode(2094);
					break;

				case 2:
					launchWithFunctionCode(2093);
					break;

				case 3:
					sendCallRequest();
					break;

				default:
					break;
				}
			}
		});

		//关闭选择支付方式弹窗
		payTypeView.setCloseClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.log("jw" , "finish...type:"+payTypeView.getSelectedPayType());
				PayUtils.savePayType(activity , payTypeView.getSelectedPayType());
				payTypeView.reportPayType(payTypeView.getCurPayType());
				activity.finish();
			}
		});

		// The saved type string picks the starting item. An unknown or missing value falls back to
		// item 1, the same item as "ZFB_DAIKOU".
		String type = PayUtils.getPayType(activity);
		DebugLog.log("jw" , "pay type:"+type);
		if ("ZFB_DAIKOU".equals(type)) {
			payTypeView.setCurPayType(1);
		} else if ("zfb".equals(type)) {
			payTypeView.setCurPayType(2);
		} else if("MOBILE_WEIXIN".equals(type)) {
			payTypeView.setCurPayType(3);
		} else {
			payTypeView.setCurPayType(1);
		}

		// A logged-in user loses the quick-pay item only when not signed and without the wallet
		// app installed. A logged-out user loses both the quick-pay and manage items.
		if(PayUtils.isLoggedIn(intent)) {
			if (!PayUtils.isAlipaySigned(intent , activity) && !PayUtils.isAlipayInstalled(activity)) {
				payTypeView.hideQuickPayItem();
			}
		}else {
			payTypeView.hideQuickPayItem();
			payTypeView.hideManageItem();
		}

	}

	/**
	 * Sends function code 2057 with empty url, app_name and sms fields, using this app's package
	 * name as both the target and the caller.
	 */
	private void sendCallRequest() {
		JSONObject object = new JSONObject();
		try {
			object.put("function_code", 2057);
			object.put("url", "");
			object.put("app_name", "");
			object.put("sms", "");
			sendParamsRequest(object.toString(),activity.getPackageName(),activity.getPackageName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the stored intent itself, so a later call overwrites the function_code extra on the
	 * same object.
	 */
	public void launchWithFunctionCode(int function_code){
		intent.putExtra("function_code", function_code);
		activity.startActivity(intent);
	}
	/**
	 * Starts the stored intent's component with the package name and params as extras. An empty
	 * package name starts nothing.
	 */
	public void launchPlugin(String pkgName, String params) {
    	if (!TextUtils.isEmpty(pkgName)) {
    		Intent intent = new Intent();
    		intent.putExtra("params", params);
    		intent.putExtra("pkg_name", pkgName);
    		intent.setComponent(this.intent.getComponent());
    		activity.startActivity(intent);
    	}
    }
	
	/**
	 * The wrapper holds screen_orientation, true only in landscape, and params parsed back into a
	 * nested object, or an empty string when params is empty.
	 */
	public void sendParamsRequest(String params, String pkgName, String callerPkg) {
		JSONObject json = null;
        try {
            json = new JSONObject(); 
            json.put("screen_orientation", activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE);
            json.put("params", TextUtils.isEmpty(params) ? "" : new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
			launchPlugin(pkgName,json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onActivityResultControl(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressedControl() {
		// Saves and reports the pay type before the base back handling, the same steps the close
		// button takes.
		PayUtils.savePayType(activity , payTypeView.getSelectedPayType());
		payTypeView.reportPayType(payTypeView.getCurPayType());
		super.onBackPressedControl();
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		payTypeView = new SwitchPayTypeView(activity);
		activity.setContentView(payTypeView);
		initView();
		EventTracker.onEvent(activity, "360sdk_pay_paytype_call");
	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();
	}

	@Override
	public void onNewIntentControl(Intent intent) {
		super.onNewIntentControl(intent);
	}

	@Override
	public void onPauseControl() {
		super.onPauseControl();
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
	}
}
