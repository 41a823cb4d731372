/*
 * Static entry points the Lua game calls, forwarding payment, statistics and lifecycle events to
 * the SDKManager singleton. OnCreate must run first so gift events can look ids up in
 * Config.payConfig.
 */
package org.cocos2dx.lua;

import android.os.Message;
import android.util.Log;

import com.alsatra.sdk.SDKManager;
import com.norlevik.kindness.KindnessSDK;

public class Porting {

	public static String TAG = "Source";

	public static void OnCreate() {

		Config.InitConfig();
	}

	// 支付入口
	public static void DoPay(String payId) {
		// The id travels as msg.obj in a HANDLER_ORDER message, so payment completes
		// asynchronously after this returns.
		Message msg = SDKManager.getInstance().getKindnessHandler()
				.obtainMessage(KindnessSDK.HANDLER_ORDER);
		msg.obj = payId;
		msg.sendToTarget();
	}

	// 更多游戏
	public static void OpenMoreGame() {
	}

	// 退出游戏
	public static void ExitGame() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 关卡与礼包统计
	public static void UMengGameEventValue(String eventId, String value,
			String arg) {

		if (eventId.equals("StartLvl")) {
			SDKManager.getInstance().getStatistics()
					.levelStart(levelTransition(value));
		} else if (eventId.equals("EndLvl")) {
			// An arg of "0" marks a failed level; anything else counts as finished.
			if (arg.equals("0")) {
				SDKManager.getInstance().getStatistics()
						.levelFail(levelTransition(value));
			} else {
				SDKManager.getInstance().getStatistics()
						.levelFinish(levelTransition(value));
			}
		} else if (eventId.equals("OpenGift")) {
			// "2003" maps to "3", giving gift index 2; an id missing from payConfig makes parseInt
			// throw NumberFormatException.
			String giftName = SDKManager.getInstance().getGiftNameByIndex(
					Integer.parseInt(Config.payConfig.get(value)) - 1);
			SDKManager.getInstance().getStatistics().openGift(giftName);
		}
	}

	/**
	 * Ids are chapter*100+stage with six stages per chapter: "203" gives 1*6+3 = 9, and "101"
	 * gives 1.
	 */
	private static int levelTransition(String level) {
		int levelInt = Integer.parseInt(level);
		int chapter = levelInt / 100 - 1;
		int stage = levelInt % 100;
		return chapter * 6 + stage;
	}

	// 事件统计
	public static void UMengGameEvent(String eventId, String value) {
	}

	public static void GiveItem(String param) {
		Log.d("activity", "param: " + param);
		AppActivity.CallLuaFunOnUiThread("IActivityCallNumber", param);
	}

	public static void GameActivity() {
		SDKManager.getInstance().startActivity();
	}

	public static void OnResume() {
		SDKManager.getInstance().onResume();
	}

	public static void OnPause() {
		SDKManager.getInstance().onPause();
	}

	public static void OnDestroy() {
		SDKManager.getInstance().onDestroy();
	}
}
