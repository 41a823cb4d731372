package com.qihoo.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qihoo.download.model.DownloadInfo;
import com.qihoo.gamecenter.sdk.SdkTestBase;
import com.qihoo.model.UpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.UpdateEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineTest extends SdkTestBase {
	private final UpdateEngine engine = UpdateEngine.getInstance();
	private Application app;

	/** takes any update, asks to hear when there is none, and keeps what it was told */
	static class Strategy implements UpdateStrategy {
		UpdateRequest checked;
		boolean onMain;
		String result;

		@Override
		public int checkUpdate(UpdateRequest request, Boolean[] flags) {
			checked = request;
			onMain = Looper.myLooper() == Looper.getMainLooper();
			flags[0] = true;
			return request.updateInfos.isEmpty() ? 2 : 1;
		}

		@Override
		public void onUpdateResult(boolean ok, int code, UpdateRequest request, UpdateInfo info) {
			result = ok + " " + code + " " + info;
		}
	}

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		engine.init(app);
	}

	@Test
	public void updateIsQueriedDecidedDownloadedAndInstalled() throws Exception {
		byte[] apk = "apk 1.1".getBytes("UTF-8");
		UpdateEndpoints.publish(app.getPackageName(), 2, apk);
		Strategy strategy = new Strategy();
		engine.startRequest(app, engine.addRequest(app.getPackageName(), strategy));
		assertNull(strategy.checked);
		Intent[] install = new Intent[1];
		await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertTrue(strategy.onMain);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		assertNull(strategy.result);
		// the file is there now: installed at once
		UpdateInfo info = (UpdateInfo) strategy.checked.updateInfos.get(0);
		assertTrue(engine.processUpdateInfo(info));
		assertEquals(install[0].getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void noUpdateAndFailedQueryAreReported() throws Exception {
		Strategy none = new Strategy();
		Strategy failed = new Strategy();
		engine.startRequest(app, engine.addRequest("com.example.none", none));
		engine.startRequest(app, engine.addRequest("", failed));
		await(() -> failed.result != null);
		assertEquals("false 2 null", none.result);
		assertNull(failed.checked);
		assertEquals("false 1 null", failed.result);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void cancelledQueryDeliversNothing() throws Exception {
		Strategy cancelled = new Strategy();
		Strategy cancelledFailing = new Strategy();
		Strategy other = new Strategy();
		int id = engine.addRequest("com.example.cancelled", cancelled);
		int failingId = engine.addRequest("", cancelledFailing);
		engine.startRequest(app, id);
		engine.startRequest(app, failingId);
		engine.cancelRequest(id);
		engine.cancelRequest(failingId);
		// the worker runs queries in turn: when the next one is answered, the cancelled ones are done
		engine.startRequest(app, engine.addRequest("com.example.other", other));
		await(() -> other.result != null);
		assertNull(cancelled.checked);
		assertNull(cancelled.result);
		assertNull(cancelledFailing.result);
	}

	@Test
	public void onlyFinishedAutoInstallAppUpdateIsInstalled() {
		DownloadInfo info = new DownloadInfo();
		info.savePath = new File(app.getExternalFilesDir(null), "game_3.apk").getPath();
		info.status = 200;
		info.type = 1;
		engine.onDownloadChange(info, true);
		assertNull(shadowOf(app).getNextStartedActivity());
		info.autoInstall = true;
		engine.onDownloadChange(info, true);
		assertEquals(Uri.fromFile(new File(info.savePath)), shadowOf(app).getNextStartedActivity().getData());
	}
}
