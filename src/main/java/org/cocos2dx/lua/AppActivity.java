package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsatra.sdk.SDKManager;
import com.norlevik.kindness.KindnessSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity {

	public static Activity s_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_Activity = this;
		SDKManager.getInstance().init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SDKManager.getInstance().getKindnessHandler().sendEmptyMessage(KindnessSDK.HANDLER_EXIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void CallLuaFunOnUiThread(final String luaFunc, final String param) {
		((Cocos2dxActivity) s_Activity).runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunc, param);
			}
		});
	}
}
