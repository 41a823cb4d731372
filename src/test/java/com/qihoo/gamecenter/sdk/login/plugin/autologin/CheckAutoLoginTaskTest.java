package com.qihoo.gamecenter.sdk.login.plugin.autologin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.gamecenter.sdk.SdkTestBase;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.PrefUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CheckAutoLoginTaskTest extends SdkTestBase {

	private String check() throws Exception {
		final AtomicReference<String> result = new AtomicReference<String>();
		new CheckAutoLoginTask(context).execute(context, new Intent(), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				result.set(data);
			}
		});
		await(() -> result.get() != null);
		return result.get();
	}

	@Test
	public void answersFromTheSavedLoginWithoutTheAssistant() throws Exception {
		assertEquals("{\"errno\":0, \"autologin\":\"false\"}", check());
		PrefUtils.putString(context, SessionInfo.KEY_QID, "100000001");
		PrefUtils.putString(context, SessionInfo.KEY_QT, "Q=u100000001; T=t");
		assertEquals("{\"errno\":0, \"autologin\":\"true\"}", check());
		PrefUtils.remove(context, SessionInfo.KEY_QT);
		assertEquals("{\"errno\":0, \"autologin\":\"false\"}", check());

		PrefUtils.putString(context, SessionInfo.KEY_QT, "Q=u100000001; T=t");
		for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertEquals("{\"errno\":0, \"autologin\":\"false\"}", check());
	}
}
