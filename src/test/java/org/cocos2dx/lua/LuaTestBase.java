package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.SdkTestBase;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** Starts the game as the device does and plays the Lua side; what Java prints (calls into Lua, stand-ins) is kept. */
public abstract class LuaTestBase extends SdkTestBase {
	protected ActivityController<AppActivity> controller;

	/** the 360 init of this test, not one an earlier test left */
	@Before
	public void notReady() {
		EnvironmentChecker.setReady(false);
	}

	@After
	public void stopGame() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** the engine starts AppActivity; its Lua scripts call OnCreate and read the config */
	protected AppActivity startGame() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		Porting.OnCreate();
		Config.GetConfigInfor();
		idle();
		return controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** lets time pass on the main looper and the clock until the text was printed (work from other threads), at most 10 s */
	protected void waitFor(String text) throws InterruptedException {
		await(() -> printed().contains(text));
	}

	/** Porting.OnDestroy with the process kept: KindnessSDK.onDestroy ends it; gives "System.exit(n)", or null */
	protected static String destroyWithoutExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			Porting.OnDestroy();
			return null;
		} catch (SecurityException e) {
			return e.getMessage();
		} finally {
			System.setSecurityManager(null);
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Intent nextStarted() {
		return shadowOf(controller.get()).getNextStartedActivity();
	}
}
