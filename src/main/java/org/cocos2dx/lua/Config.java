/*
 * Builds the configuration string the Lua side reads, and maps billing ids to pay codes.
 * GetConfigInfor fills a 29-slot array indexed by the KEY_ constants from the app name, fixed
 * texts and GameConfig values, joins it with "^", then raises isUpdate. UpdateConfig starts a
 * thread that waits for that flag before calling the Lua function DoSomethingCallBack, so it may
 * be called before GetConfigInfor. InitConfig must fill payConfig before GetBillingId or Porting's
 * gift statistics read it.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.alsatra.sdk.GameConfig;
import com.calderia.Seertheeyeofuniverse.egame.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class Config {	
	
	/**
	 * Each KEY_ value is an index into s_PortingConfig, not in declaration order: KEY_ShowEGift is
	 * 28, after KEY_BigBuyBtn at 27, and KEY_MAX is the array length, one past the highest index.
	 */
	public static final int KEY_MediaCode = 0;
	public static final int KEY_AppName = 1;
	public static final int KEY_Company = 2;
	public static final int KEY_Tel = 3;
	public static final int KEY_Version = 4;
	/**
	 * Slots 5 to 8, 15 and 16 are never assigned in GetConfigInfor, so they reach the caller as
	 * "0".
	 */
	public static final int KEY_SndEnable = 5;
	public static final int KEY_HasMoreGame = 6;
	public static final int KEY_AnchorOption = 7;
	public static final int KEY_ShowConfirmUI = 8;
	public static final int KEY_ShowPayTip = 9;
	
	public static final int KEY_ShowAGift = 10;
	public static final int KEY_ShowBGift = 11;
	public static final int KEY_ShowCGift = 12;
	public static final int KEY_ShowDGift = 13;
	public static final int KEY_ShowEGift = 28;
	public static final int KEY_HasActivity = 14;
	public static final int KEY_SetSpeedRate = 15;
	public static final int KEY_SetAnchorArgs = 16;
	
	public static final int KEY_Show01Gift = 17;
	public static final int KEY_Show001Gift = 18;
	public static final int KEY_BuyBtnName = 19;
	public static final int KEY_Mianze = 20;
	public static final int KEY_ShowRequest = 21;
	public static final int KEY_Email = 22;
	
	public static final int KEY_GiftCode = 23;
	public static final int KEY_ShowFreeGift = 24;
	public static final int KEY_GiftClose = 25;
	public static final int KEY_PayTip = 26;
	public static final int KEY_BigBuyBtn = 27;
	
	public static final int KEY_MAX = 29;
	public static final String MediaCode = "dianxin";
	public static final String AboutCompany = "N";
	public static final String AboutPhone = "4001234567";
	public static final String AboutVersion = "1.0";
	
	/**
	 * Set by GetConfigInfor and never cleared, so any UpdateConfig started after the first
	 * GetConfigInfor call fires at once; volatile makes the write visible to the waiting thread.
	 */
	private static volatile boolean isUpdate = false;
	
	
	public static String[] s_PortingConfig = new String[KEY_MAX];
	
	public static void UpdateConfig(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 等待 GetConfigInfor 执行完毕
				while (!isUpdate) {
					continue;
				}				
				// Reached only after GetConfigInfor has set isUpdate; the loop above polls the
				// flag continuously until then.
				AppActivity.CallLuaFunOnUiThread("DoSomethingCallBack", "UpdateConfig");	
			}
		}).start(); 
	}
	/**
	 * Feeds only the debug log; the post-increment makes the first call log 0.
	 */
	private static int count = 0;
	public static String GetConfigInfor(){			
		Log.d("init", "call count: " + count++);
				
		// AppActivity.s_Activity must be set before the first call.
		String appName = (String) AppActivity.s_Activity.getResources().getText(R.string.app_name);
		
		s_PortingConfig[KEY_MediaCode] = MediaCode;
		s_PortingConfig[KEY_AppName] = appName;
		s_PortingConfig[KEY_Company] = AboutCompany;
		s_PortingConfig[KEY_Tel] = AboutPhone;
		s_PortingConfig[KEY_Version] = AboutVersion;
		//根据计费点表  取出来
		s_PortingConfig[KEY_ShowAGift] = String.valueOf(GameConfig.getInstance().getDropGiftA());
		s_PortingConfig[KEY_ShowBGift] = String.valueOf(GameConfig.getInstance().getDropGiftB());
		s_PortingConfig[KEY_ShowCGift] = String.valueOf(GameConfig.getInstance().getDropGiftC());
		s_PortingConfig[KEY_ShowDGift] = String.valueOf(GameConfig.getInstance().getDropGiftD());
		s_PortingConfig[KEY_ShowEGift] = String.valueOf(GameConfig.getInstance().getDropGiftE());
		s_PortingConfig[KEY_Show01Gift] = String.valueOf(GameConfig.getInstance().getShow01Gift());
		s_PortingConfig[KEY_Show001Gift] = String.valueOf(GameConfig.getInstance().getShow001Gift());
		
		s_PortingConfig[KEY_BuyBtnName] = String.valueOf(GameConfig.getInstance().getControlBuy());
		s_PortingConfig[KEY_ShowPayTip] = String.valueOf(GameConfig.getInstance().getShowTip());
		s_PortingConfig[KEY_Mianze] = String.valueOf(0);
		s_PortingConfig[KEY_HasActivity] = String.valueOf(GameConfig.getInstance().getHasActivity());
		s_PortingConfig[KEY_ShowRequest] = String.valueOf(GameConfig.getInstance().getControlComplaint());
		// Stored as returned, without String.valueOf, so a null email or gift code becomes "0" in
		// the loop below.
		s_PortingConfig[KEY_Email] = GameConfig.getInstance().getComplaintEmail();
		s_PortingConfig[KEY_GiftCode] = GameConfig.getInstance().getGiftCode();
		s_PortingConfig[KEY_ShowFreeGift] = String.valueOf(GameConfig.getInstance().getDropGiftFree());
		
		s_PortingConfig[KEY_GiftClose] = String.valueOf(GameConfig.getInstance().getControlClose());
		s_PortingConfig[KEY_PayTip] = String.valueOf(GameConfig.getInstance().getShowHDTip());
		s_PortingConfig[KEY_BigBuyBtn] = String.valueOf(GameConfig.getInstance().getControlScreen());
		
		// Every slot, the last included, is followed by "^", giving 29 fields and a trailing
		// separator.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s_PortingConfig.length; i++) {
			// The default is written back into the shared array, so later reads of s_PortingConfig
			// see "0" too.
			if(s_PortingConfig[i] == null)	s_PortingConfig[i] = "0";		//未设置的项填0
			buf.append(s_PortingConfig[i]);
			buf.append("^");
		}
		
		String infor = "";
		try {
			// Re-decodes the platform-default bytes as UTF-8; if that throws, the method returns
			// "" but still sets isUpdate.
			infor = new String(buf.toString().getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Set last, so the UpdateConfig thread proceeds only once the array is complete.
		isUpdate = true;
		return infor;
	}
	
	
	
	
	/**
	 * These are one-based gift numbers; Porting subtracts 1 to get the index for
	 * getGiftNameByIndex.
	 */
	public static final String PAYCODE_1 = "1";
	public static final String PAYCODE_2 = "2";
	public static final String PAYCODE_3 = "3";
	public static final String PAYCODE_4 = "4";
	public static final String PAYCODE_5 = "5";
	public static final String PAYCODE_6 = "6";
	public static final String PAYCODE_7 = "7";
	public static final String PAYCODE_8 = "8";
	public static final String PAYCODE_9 = "9";
	public static final String PAYCODE_10 = "10";
	public static final String PAYCODE_11 = "11";
	public static final String PAYCODE_12 = "12";
	public static final String PAYCODE_13 = "13";
	public static final String PAYCODE_14 = "14";
	public static final String PAYCODE_15 = "15";
	public static final String PAYCODE_16 = "16";
	
	/**
	 * Maps external billing ids to PAYCODE_ strings; several ids share one value: eleven 17xxx ids
	 * give PAYCODE_9, and 3006 and 3007 both give PAYCODE_14.
	 */
	static HashMap<String,String> payConfig = new HashMap<String, String>();
	
	/**
	 * Calling it again re-puts the same pairs and leaves the map unchanged.
	 */
	public static void InitConfig(){
		payConfig.put("2001",PAYCODE_1);
		payConfig.put("2002",PAYCODE_2);
		payConfig.put("2003",PAYCODE_3);
		payConfig.put("2004",PAYCODE_4);
		payConfig.put("6001",PAYCODE_5);
		payConfig.put("6002",PAYCODE_6);
		payConfig.put("6003",PAYCODE_7);
		payConfig.put("6004",PAYCODE_8);
		
		payConfig.put("17111",PAYCODE_9);
		payConfig.put("17102",PAYCODE_9);
		payConfig.put("17202",PAYCODE_9);
		payConfig.put("17104",PAYCODE_9);
		payConfig.put("17204",PAYCODE_9);
		payConfig.put("17106",PAYCODE_9);
		payConfig.put("17206",PAYCODE_9);
		payConfig.put("17108",PAYCODE_9);
		payConfig.put("17208",PAYCODE_9);
		payConfig.put("17110",PAYCODE_9);
		payConfig.put("17210",PAYCODE_9);
		
		payConfig.put("4001",PAYCODE_10);
		payConfig.put("4002",PAYCODE_11);
		
		payConfig.put("3004",PAYCODE_12);
		payConfig.put("3005",PAYCODE_13);
		payConfig.put("3006",PAYCODE_14);
		payConfig.put("3007",PAYCODE_14);
		payConfig.put("3008",PAYCODE_15);
		payConfig.put("3003",PAYCODE_16);
	}
	/**
	 * An empty id returns null, as does an id missing from payConfig; a null id throws
	 * NullPointerException at isEmpty. "2003" gives "3".
	 */
	public static String GetBillingId(String payId){
		if(payId.isEmpty()){
			return null;
		}
		return payConfig.get(payId);
	}
}
