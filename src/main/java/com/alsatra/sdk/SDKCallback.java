/*
 * Receives the kindness SDK's events and forwards them. Switch and gift values go to GameConfig,
 * and payment outcomes go back to Lua as "PayCallBack" through AppActivity.CallLuaFunOnUiThread.
 * Operator and SIM information decides which gift flag is turned on, and several events are
 * accepted but ignored.
 */
package com.alsatra.sdk;

import android.util.Log;

import com.alsatra.gusdk.PhoneUtils;
import com.norlevik.callback.KindnessCallbackBase;
import com.norlevik.callback.OrderCallback;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Config;

public class SDKCallback extends KindnessCallbackBase {
	@Override
	public void exitGame() {

	}

	@Override
	public void initFinish() {
		// Once the SDK reports its setup done, Config is asked to update through SDKManager.
		SDKManager.getInstance().updateConfig();
	}

	@Override
	public void openSound() {

	}

	@Override
	public void closeSound() {

	}

	@Override
	public void showTip(int show) {
		GameConfig.getInstance().setShowTip(show);
	}

	@Override
	public void showHDTip(int show) {
		GameConfig.getInstance().setShowHDTip(show);
	}

	@Override
	public void controlScreen(int control) {
		GameConfig.getInstance().setControlScreen(control);
	}

	@Override
	public void controlComplaint(int control) {
		GameConfig.getInstance().setControlComplaint(control);
	}

	@Override
	public void controlClose(int control) {
		GameConfig.getInstance().setControlClose(control);
	}

	@Override
	public void controlBuy(int control) {
		// The SDK's 0 and 1 are swapped before storing, 2 is stored as is, and any other value
		// leaves the setting untouched; for example, control 0 stores 1.
		switch (control) {
		case 0:
			GameConfig.getInstance().setControlBuy(1);
			break;
		case 1:
			GameConfig.getInstance().setControlBuy(0);
			break;
		case 2:
			GameConfig.getInstance().setControlBuy(control);
			break;
		default:
			break;
		}

	}

	@Override
	public void orderSuccess() {
		SDKManager.getInstance().orderSuccess(new OrderCallback() {
			@Override
			public void execute(final String msg) {
				// An empty message is dropped. Otherwise Lua gets the message with "^1" marking
				// success, and the billing id taken from it goes to hidGift, which persists the
				// matching gift flag as off for ids "15" and "16".
				if (!"".equals(msg)) {
					AppActivity.CallLuaFunOnUiThread("PayCallBack", msg + "^1");
					SDKManager.getInstance().hidGift(Config.GetBillingId(msg));
				}
			}
		});
	}

	@Override
	public void orderFail() {
		SDKManager.getInstance().orderFail(new OrderCallback() {
			@Override
			public void execute(String msg) {
				// Failure and cancel both append "^0", so the Lua handler receives the same marker
				// for either outcome.
				if (!"".equals(msg)) {
					AppActivity.CallLuaFunOnUiThread("PayCallBack", msg + "^0");
				}
			}
		});
	}

	@Override
	public void orderCancel() {
		SDKManager.getInstance().orderCancel(new OrderCallback() {
			@Override
			public void execute(String msg) {
				if (!"".equals(msg)) {
					AppActivity.CallLuaFunOnUiThread("PayCallBack", msg + "^0");
				}
			}
		});
	}

	@Override
	public void setDropGiftA(int value) {
		GameConfig.getInstance().setDropGiftA(value);
	}

	@Override
	public void setDropGiftB(int value) {
		GameConfig.getInstance().setDropGiftB(value);
	}

	@Override
	public void setDropGiftC(int value) {
		GameConfig.getInstance().setDropGiftC(value);
	}

	@Override
	public void setDropGiftD(int value) {
		GameConfig.getInstance().setDropGiftD(value);
	}

	@Override
	public void setDropGiftE(int value) {
		GameConfig.getInstance().setDropGiftE(value);
	}

	@Override
	public void setDropGiftFree(int value) {
		GameConfig.getInstance().setDropGiftFree(value);
	}
	
	@Override
	public void setDropGiftPopNow(int value) {

	}
	
	@Override 
	public void setDropGiftExit(int value) {
	
	}
	@Override
	public void setComplaintInfo(String phone, String qq, String email) {
		GameConfig.getInstance().setComplaintPhone(phone);
		GameConfig.getInstance().setComplaintQQ(qq);
		GameConfig.getInstance().setComplaintEmail(email);
	}

	@Override
	public void setHappiness(int operator, int jidi, int useraction) {
		SDKManager.getInstance().setCurrentOperator(operator);

		Log.d("init", "operator: " + operator);

		// Operators 0 and 1 turn on the 001 gift, and 2 and 3 turn on the 01 gift, so operator 2
		// calls setShow01Gift(1). The setter still stores 0 if that gift's preference was cleared.
		if(0 == operator){
			GameConfig.getInstance().setShow001Gift(1);
		}else if(1 == operator){
			GameConfig.getInstance().setShow001Gift(1);
		}else if(2 == operator){
			GameConfig.getInstance().setShow01Gift(1);
		}else if(3 == operator){
			GameConfig.getInstance().setShow01Gift(1);
		}
		
		// This runs after the operator choice, so a missing SIM card switches both gifts off
		// whatever the operator was.
		if(!PhoneUtils.isSimExist(SDKManager.getInstance().getContext())){
			GameConfig.getInstance().setShow001Gift(0);
			GameConfig.getInstance().setShow01Gift(0);
		}
	}

	@Override
	public void showActivity() {
		GameConfig.getInstance().setHasActivity(1);
	}

	@Override
	public void hideActivity() {
		GameConfig.getInstance().setHasActivity(0);
	}

}
