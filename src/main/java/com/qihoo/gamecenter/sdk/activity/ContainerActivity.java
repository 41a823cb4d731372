package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.ResultCallback;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.social.plugin.SocialDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK界面的容器，按function_code显示登录、支付、退出等界面
 */
public class ContainerActivity extends Activity implements ActivityContainer, ResultCallback {
	private BaseActivityControl control;
	private Bundle savedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		int functionCode = getIntent().getIntExtra("function_code", 0);
		String params = getIntent().getStringExtra("params");
		if (functionCode == 0 && params != null) {
			try {
				functionCode = new JSONObject(params).getJSONObject("params").optInt("function_code");
			} catch (JSONException e) {
				DebugLog.error("ContainerActivity", "params ", params);
			}
		}
		new SocialDispatcher().startOutSDK(this, functionCode, getIntent());
	}

	@Override
	public void setControl(BaseActivityControl control) {
		this.control = control;
		control.onCreateControl(savedState);
	}

	/** 结果交给调用方按callback_id登记的回调 */
	@Override
	public void execCallback(String result) {
		IDispatcherCallback callback = CallbackRegistry.get(getIntent().getLongExtra("callback_id", 0));
		if (callback != null) {
			callback.onFinished(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (control != null) {
			control.onResumeControl();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (control != null) {
			control.onPauseControl();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (control != null) {
			control.onDestroyControl();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (control != null) {
			control.onNewIntentControl(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (control != null) {
			control.onActivityResultControl(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (control != null) {
			control.onBackPressedControl();
		} else {
			super.onBackPressed();
		}
	}
}
