package com.qihoo.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server and keeps what is printed (stat events, what the server received), still showing it. */
public abstract class SdkTestBase {
	private final ByteArrayOutputStream mPrinted = new ByteArrayOutputStream();
	private PrintStream mStdout;
	protected Context context;

	@Before
	public void startServerAndCapture() throws Exception {
		StandInServer.start();
		context = RuntimeEnvironment.getApplication();
		shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		mStdout = System.out;
		System.setOut(new PrintStream(new TeeStream(mStdout, mPrinted), true, "UTF-8"));
	}

	@After
	public void restoreStdout() {
		System.setOut(mStdout);
	}

	/** the SDK's init flag is static: no test leaves it set */
	@After
	public void clearReady() {
		EnvironmentChecker.setReady(false);
	}

	protected String printed() {
		return new String(mPrinted.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
	}

	protected int count(String text) {
		return printed().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	/** lets the main looper and its clock run until the condition holds (work on other threads), at most 10 s */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static class TeeStream extends OutputStream {
		private final OutputStream a, b;

		TeeStream(OutputStream a, OutputStream b) {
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
