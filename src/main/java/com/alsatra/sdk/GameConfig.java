/*
 * Holds the game's singleton configuration on top of kindnessConfig, seeded with the complaint
 * phone, QQ and email defaults, plus two gift-display flags. Each gift setter checks SDKManager's
 * shared preferences, which SDKManager.hidGift writes after a purchase.
 */
package com.alsatra.sdk;

import com.norlevik.config.kindnessConfig;

public class GameConfig extends kindnessConfig{
	private static GameConfig sInstance = null;

	private String mPhone = "4000000000";
	private String mQQ = "123456789";
	private String mEmail = "123456789@qq.com";

	private int mShow01Gift = 0;
	private int mShow001Gift = 0;

	private GameConfig() {
		super.init(mPhone, mQQ, mEmail);
	}

	public static GameConfig getInstance() {
		if (null == sInstance) {
			synchronized (GameConfig.class) {
				sInstance = new GameConfig();
			}
		}
		return sInstance;
	}

	public void setShow01Gift(final int value){
		mShow01Gift = value;
		
		// The preference defaults to true, so before any purchase the value is stored as given;
		// once it is false, only a value of 1 is forced to 0.
		if(!SDKManager.getInstance().getSharedPreferences().getBoolean(SDKManager.SHOW01_SP_KEY, true)){
			if(1 == value){
				mShow01Gift = 0;
			}
		}
	}
	
	public void setShow001Gift(final int value){
		mShow001Gift = value;
		
		if(!SDKManager.getInstance().getSharedPreferences().getBoolean(SDKManager.SHOW001_SP_KEY, true)){
			if(1 == value){
				mShow001Gift = 0;
			}
		}
	}
	
	public int getShow01Gift(){
		return mShow01Gift;
	}
	
	public int getShow001Gift(){
		return mShow001Gift;
	}
}
