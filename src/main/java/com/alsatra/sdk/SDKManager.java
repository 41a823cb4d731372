/*
 * Singleton wrapper around KindnessSDK that wires in SDKCallback and WebActivity and opens the
 * "appData" preferences. Payment ids are routed through Config.GetBillingId, and the preference
 * flags that GameConfig reads to suppress the two gifts are persisted here.
 */
package com.alsatra.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsatra.gusdk.ParamTool;
import com.norlevik.kindness.KindnessSDK;
import com.norlevik.tools.FileTools;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.Config;

public class SDKManager extends KindnessSDK {
	private static SDKManager mInstance = null;

	private static final String TAG = SDKManager.class.getName();

	public static final String SHOW01_SP_KEY = "isShow01Gift";
	public static final String SHOW001_SP_KEY = "isShow001Gift";

	private SharedPreferences mSharedPreferences = null;

	private SDKManager() {

	}

	public static synchronized SDKManager getInstance() {
		if (null == mInstance) {
			mInstance = new SDKManager();
		}

		return mInstance;
	}

	public void init(Cocos2dxActivity context) {
		super.init(context, new SDKCallback(), new WebActivity());

		// init must run before getSharedPreferences or hidGift is used, because mSharedPreferences
		// stays null until this line.
		mSharedPreferences = getContext().getSharedPreferences("appData",Context.MODE_PRIVATE);
		GameConfig.getInstance().setGiftCode(ParamTool.numFormat(getContext()));
	}

	public void updateConfig() {
		Config.UpdateConfig();
	}

	@Override
	public void pay(String payId) {
		// The raw payId is recorded with setPayId, while the SDK is charged with the billing id
		// that Config derives from it.
		setPayId(payId);
		super.pay(Config.GetBillingId(payId));
	}

	public String getGiftNameByIndex(int index) {
		String giftNames = FileTools.getStrValueOfFile(getContext(),
				"GuDaWord.txt", "goodsName");
		return FileTools.getStrValueByIndex(giftNames, index);
	}

	public void hidGift(String msg){
		// Billing id "15" writes false under SHOW01_SP_KEY and "16" writes false under
		// SHOW001_SP_KEY. commit writes synchronously, and any other id changes nothing.
		if(msg.equals("15")){
			
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean(SHOW01_SP_KEY, false);
			editor.commit();
		}else if(msg.equals("16")){
			
			
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean(SHOW001_SP_KEY, false);
			editor.commit();
		}
	}
	
	public SharedPreferences getSharedPreferences(){
		return mSharedPreferences;
	}
}
