package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.os.Looper;

import com.norlevik.activity.StartActivity;
import com.norlevik.activity.WebActivityBase;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start command (README): the app in Robolectric, then the Lua calls of -Dlua, one after another. */
@RunWith(RobolectricTestRunner.class)
public class LuaStart extends LuaTestBase {
	private int mToasts = 0;
	private StartActivity mPage;
	private int mLog = 0;
	private AlertDialog mDialog;

	@Test
	public void play() throws Exception {
		AppActivity activity = startGame();
		System.out.println("launchCount " + activity.getSharedPreferences("KindnessData", 0).getInt("launchCount", 0));
		System.out.println("> GetConfigInfor: " + Config.GetConfigInfor());
		settle(3300);
		System.out.println("360 SDK ready: " + EnvironmentChecker.isReady(activity));
		for (int i = 0; i < 50 && !printed().contains("QIHOO_USER_ID = "); i++) {
			settle(200);
		}
		for (String call : System.getProperty("lua", "").split(";")) {
			String[] a = (call.trim() + "  ").split(" ", -1);
			System.out.println("> " + call.trim());
			if (a[0].equals("GetConfigInfor")) {
				System.out.println(Config.GetConfigInfor());
			} else if (a[0].equals("OnCreate")) {
				Porting.OnCreate();
			} else if (a[0].equals("DoPay")) {
				Porting.DoPay(a[1]);
			} else if (a[0].equals("GameActivity")) {
				Porting.GameActivity();
			} else if (a[0].equals("UMengGameEventValue")) {
				Porting.UMengGameEventValue(a[1], a[2], a.length > 3 ? a[3] : "");
			} else if (a[0].equals("OnResume")) {
				Porting.OnResume();
			} else if (a[0].equals("OnPause")) {
				Porting.OnPause();
			} else if (a[0].equals("OnDestroy")) {
				onDestroy();
			} else if (a[0].equals("Back")) {
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (a[0].equals("Tap") && ShadowAlertDialog.getLatestAlertDialog() != null) {
				for (Button button : buttons(ShadowAlertDialog.getLatestAlertDialog())) {
					if (call.trim().substring(4).equals(button.getText().toString())) {
						button.performClick();
					}
				}
			} else if (a[0].equals("Redeem") && mPage != null) {
				WebView web = (WebView) ((ViewGroup) mPage.findViewById(android.R.id.content)).getChildAt(0);
				((WebActivityBase) shadowOf(web).getJavascriptInterface("huodong")).duiHuan(a[1]);
			} else {
				System.out.println("unknown call");
			}
			settle(1500);
		}
	}

	/** KindnessSDK.onDestroy ends the process: shown, not done */
	private void onDestroy() {
		String exit = destroyWithoutExit();
		if (exit != null) {
			System.out.println(exit);
		}
		System.out.println("360 SDK ready: " + EnvironmentChecker.isReady(controller.get()));
	}

	/** the buttons a dialog shows */
	private static List<Button> buttons(AlertDialog dialog) {
		List<Button> buttons = new ArrayList<Button>();
		for (int b = DialogInterface.BUTTON_POSITIVE; b >= DialogInterface.BUTTON_NEUTRAL; b--) {
			if (dialog.getButton(b) != null && dialog.getButton(b).getText().length() > 0) {
				buttons.add(dialog.getButton(b));
			}
		}
		return buttons;
	}

	/** lets the time pass on the main looper and the clock, reporting toasts, the game's 360 log, dialogs and started activities */
	private void settle(int millis) throws InterruptedException {
		for (int t = 0; t < millis; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			report();
		}
	}

	private void report() {
		if (mToasts < ShadowToast.shownToastCount()) {
			mToasts = ShadowToast.shownToastCount();
			System.out.println("Toast " + ShadowToast.getTextOfLatestToast());
		}
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("EDLOG");
		for (; mLog < log.size(); mLog++) {
			System.out.println("EDLOG " + log.get(mLog).msg);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != mDialog && dialog.isShowing()) {
			mDialog = dialog;
			StringBuilder shown = new StringBuilder("Dialog " + shadowOf(dialog).getMessage());
			for (Button button : buttons(dialog)) {
				shown.append(" [").append(button.getText()).append(']');
			}
			System.out.println(shown);
		}
		Intent intent;
		while ((intent = nextStarted()) != null) {
			if (intent.getComponent() == null) {
				System.out.println("Started " + intent.getData());
			} else if (intent.getComponent().getClassName().equals(StartActivity.class.getName())) {
				System.out.println("Started " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
				mPage = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
			} else {
				// an SDK screen: the dispatcher runs it in ContainerActivity
				System.out.println("Started ContainerActivity function_code=" + intent.getIntExtra("function_code", 0));
				Robolectric.buildActivity(ContainerActivity.class, intent).setup();
			}
		}
	}
}
