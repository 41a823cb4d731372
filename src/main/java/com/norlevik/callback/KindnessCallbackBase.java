/*
 * Adapts the payment SDK's callback interfaces into a smaller set of abstract hooks that a game
 * subclass implements. Remote configuration arrives through setdrop and setKong, which turn each
 * small integer code into fixed on/off values for several hooks; codes outside each switch call
 * none of that switch's hooks. Payment results from the main SDK and from the secondary SDK both
 * end in orderSuccess, orderFail or orderCancel; the secondary path first reports a status code to
 * the main SDK. setSound also sets the static KindnessSDK.isAllowOtherSDKInit flag, which gates
 * the secondary SDK's start.
 */
package com.norlevik.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alsatra.gusdk.BuyInfoCallback;
import com.alsatra.gusdk.AlsaTra;
import com.alsatra.gusdk.AlsaTraCallback;
import com.alsatra.gusdk.OtherSDKCallback;
import com.alsatra.othersdk.AlsaTraOtherCallback;
import com.alsatra.othersdk.AlsaTraOtherExitCallback;
import com.alsatra.othersdk.otherClass;
import com.norlevik.kindness.KindnessSDK;

public abstract class KindnessCallbackBase implements BuyInfoCallback, AlsaTraCallback, OtherSDKCallback, AlsaTraOtherExitCallback,ComplaintCallback {
	
	private static final String TAG = KindnessCallbackBase.class.getName();
	
	
	// 掉落管理控制
		@Override
		public void setdrop(int giftA, int giftB, int giftC) {
			
			// 救济金掉落
			switch (giftA) {
			// Codes 0 and 1 pass straight through to both hooks, while code 2 splits them:
			// setDropGiftA gets 1 and setDropGiftFree gets 0.
			case 0:
				// 弹出掉落，支付成功显示掉落
				setDropGiftA(giftA);
				setDropGiftFree(giftA);
				break;
			case 1:
				// 弹出掉落，支付成功显示掉落
				setDropGiftA(giftA);
				setDropGiftFree(giftA);
				break;
			case 2:
				// 弹出掉落，支付成功显示掉落
				setDropGiftA(1);
				setDropGiftFree(0);
				break;
			default:
				break;
			}
			
			// 第一充额外奖励掉落
			switch (giftB) {
			// Codes 0 and 1 set both the B hook and the exit hook to that value. Code 2 sets B to
			// 1 but never calls setDropGiftExit, so whatever the subclass held before is kept.
			case 0:
				setDropGiftB(giftB);
				// 弹出掉落
				setDropGiftExit(giftB);
				break;
			case 1:
				// 首冲掉落
				setDropGiftB(giftB);
				// 弹出掉落
				setDropGiftExit(giftB);
				break;
			case 2:
				// 显示掉落
				setDropGiftB(1);
				// 不弹出掉落
				break;
			default:
				break;
			}
			
			// 弹出掉落控制
			switch (giftC) {
			// Each code fixes a C, D, E triple: 0 gives 0,0,0; 1 gives 1,1,1; 2 gives 1,0,0; 3
			// gives 1,0,1; 4 gives 1,1,0.
			case 0:
				setDropGiftC(giftC);
				setDropGiftD(0);
				setDropGiftE(0);
				break;
			case 1:
				setDropGiftC(giftC);
				setDropGiftD(1);
				setDropGiftE(1);
				break;
			case 2:
				setDropGiftC(1);
				setDropGiftD(0);
				setDropGiftE(0);
				break;
			case 3:
				setDropGiftC(1);
				setDropGiftD(0);
				setDropGiftE(1);
				break;
			case 4:
				setDropGiftC(1);
				setDropGiftD(1);
				setDropGiftE(0);
				break;
			default:
				break;
			}
				
			// 延迟通知初始化完成
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Runs 500 ms after the drop hooks, on the looper of the thread that called
					// setdrop. A Handler built without a looper argument throws if that thread has
					// none.
					initFinish();
				}
			}, 500);
		}
			
		/**
		 * Called once per setdrop, after every drop hook for that call has already run.
		 */
		public abstract void initFinish();
		
		public abstract void setDropGiftA(int giftA);
		
		public abstract void setDropGiftB(int giftB);
		
		public abstract void setDropGiftC(int giftC);

		public abstract void setDropGiftD(int giftD);
		
		public abstract void setDropGiftE(int giftE);
		
		public abstract void setDropGiftFree(int giftFree);
		
		public abstract void setDropGiftExit(int giftExit);
		
		public abstract void setDropGiftPopNow(int popNow);
		
		
	// 遁图配置控制
	@Override
	public void setKong(int kefu, int goumai, int view ,int popNow) {
		// 客服控制
		controlComplaint(kefu);
		// 购买控制
		switch (goumai) {
		// Codes 0 to 2 pass to controlBuy unchanged, with controlScreen(0). Codes 3 and 4 remap to
		// controlBuy 0 and 2 and use controlScreen(1); for example, goumai 4 gives controlBuy(2)
		// and then controlScreen(1).
		case 0:
			// t3:0,t9-t2(关):0,t2(关):0
			controlBuy(goumai);
			// 屏蔽弹出游戏
			controlScreen(0);
			break;
		case 1:
			// t3:1,t9-t2(关):0,t2(关):0
			controlBuy(goumai);
			// 屏蔽弹出游戏
			controlScreen(0);
			break;
		case 2:
			// t3:2,t9-t2(关):0,t2(关):0
			controlBuy(goumai);
			// 屏蔽弹出游戏
			controlScreen(0);
			break;
		case 3:
			// t3:0,t9-t2(关):0,t2(关):1
			controlBuy(0);
			// 不屏蔽弹出游戏
			controlScreen(1);
			break;
		case 4:
			// t3:2,t9-t2(关):0,t2(关):1
			controlBuy(2);
			// 不屏蔽弹出游戏
			controlScreen(1);
			break;
		default:
			break;
		}
		// 拒绝、提示控制(ok)
		switch (view) {
		// A view of 0 sends 0 to all three hooks, 1 enables only showTip, and 2 enables all three.
		case 0:
			showTip(view);
			showHDTip(view);
			controlClose(view);
			break;
		case 1:
			showTip(view);
			showHDTip(0);
			controlClose(0);
			break;
		case 2:
			showTip(1);
			showHDTip(1);
			controlClose(1);
			break;
		default:
			break;
		}
		//是否弹出掉落
		switch (popNow) {
		// Only 0 and 1 reach setDropGiftPopNow; any other value leaves the hook uncalled.
		case 0:
			setDropGiftPopNow(popNow);
			break;
		case 1:
			setDropGiftPopNow(popNow);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 客服管理控制
	 * @param kefu
	 */
	public abstract void controlComplaint(int kefu);
	
	
	/**
	 * 购买控制
	 * @param control
	 */
	public abstract void controlBuy(int control);
	
	/**
	 * 拒绝控制
	 * @param control
	 */
	public abstract void controlClose(int control);
	
	/**
	 * 屏蔽或者不屏蔽点计费游戏
	 * @param control
	 */
	public abstract void controlScreen(int control);
	
	/**
	 * 提示控制
	 * @param show
	 */
	public abstract void showTip(int show);
	
	/**
	 * 活动入口控制
	 */
	public abstract void showActivity();
	
	/**
	 * 隐藏活动入口
	 */
	public abstract void hideActivity();
	
	/**
	 * 提示控制
	 * @param show
	 */
	public abstract void showHDTip(int show);
	
	/**
	 * 声音控制,将声音改为开关模式
	 */
	@Override
	public void setSound(boolean isSound) {
		// The static flag is polled by KindnessSDK's timer, so turning sound off holds back the
		// secondary SDK's init until that timer's 30 second limit.
		if (isSound) {
			openSound();
			KindnessSDK.isAllowOtherSDKInit = true;
		} else {
			closeSound();
			KindnessSDK.isAllowOtherSDKInit = false;
		}
	}
	
	public abstract void openSound();

	public abstract void closeSound();
	
	// 月份控制(废弃)
	@Override
	public void setMonth(int month) {
		
	}

	// 免费是否有效
	@Override
	public void setMianFei(int mianFei) {
		
	}

	public abstract void orderSuccess();
	
	public abstract void orderFail();
	
	public abstract void orderCancel();
	
	/**
	 * Main SDK results map one to one onto the abstract order hooks.
	 */
	@Override
	public void paySusses() {
		// 支付成功
		orderSuccess();
	}

	@Override
	public void payFaild() {
		// 支付失败
		orderFail();
	}

	@Override
	public void payCancal() {
		// 支付取消
		orderCancel();
	}
	
	
	
	public abstract void exitGame();
	
	@Override
	public void AlsaTraExit() {
		// The subclass hook runs first, and the SDK's own exit follows 500 ms later on the main
		// looper.
		exitGame();
		
		
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AlsaTra.getInstance().AlsaTraExit();
			}
		}, 500);
		
	}

	
	
	@Override
	public void pay(String productName, String price) {
		Log.i("jill", "arg0="+productName+"/"+price);
		// A new OtherPayCallback is made for each call; as an inner class, it routes results to
		// this instance's order hooks.
		otherClass.getInstance().pay(productName, price, new OtherPayCallback());
	}

	@Override
	public void orherExit() {
		// Passes this object, which implements AlsaTraOtherExitCallback, as the exit listener.
		otherClass.getInstance().otherExit(this);
	}
	
	/**
	 * Each outcome first reports a status code to the main SDK (20 for success, 30 for failure, 40
	 * for cancel) and then calls the matching order hook.
	 */
	public  class OtherPayCallback implements AlsaTraOtherCallback{

		@Override
		public void paySusses() {
			AlsaTra.getInstance().otherTj(20);
			orderSuccess();
		}

		@Override
		public void payFaild(String result) {
			AlsaTra.getInstance().otherTj(30);
			orderFail();
			Log.d("pay", "支付失败："+result);
		}

		@Override
		public void payCancal() {
			AlsaTra.getInstance().otherTj(40);
			orderCancel();
		}
	
	}
	
	
}
