package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the game as the device does and plays the Lua side; what Java prints (calls into Lua, stand-ins) is kept. */
public abstract class LuaTestBase {
	protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream mStdout;
	protected ActivityController<AppActivity> controller;

	@Before
	public void startServerAndCapture() throws Exception {
		StandInServer.start();
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		mStdout = System.out;
		System.setOut(new PrintStream(new TeeStream(mStdout, printed), true, "UTF-8"));
	}

	@After
	public void stopGame() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		System.setOut(mStdout);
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

	protected String printed() {
		try {
			return printed.toString("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** lets time pass on the main looper and the clock until the text was printed (work from other threads), at most 10 s */
	protected void waitFor(String text) throws InterruptedException {
		waitUntil(() -> printed().contains(text));
	}

	/** the same, until the condition holds */
	protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idleFor(20);
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Intent nextStarted() {
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	private static class TeeStream extends java.io.OutputStream {
		private final java.io.OutputStream a, b;

		TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public synchronized void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}
}
