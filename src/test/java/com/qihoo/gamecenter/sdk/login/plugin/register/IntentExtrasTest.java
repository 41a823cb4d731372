package com.qihoo.gamecenter.sdk.login.plugin.register;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentExtrasTest {

	@Test
	public void intentExtrasFallBackToTheAppAndDefault() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().putExtra("app_key", "k1").putExtra("insdk_version", "9").putExtra("app_channel", "c1")
				.putExtra("app_imei", "860000000000001");
		assertEquals("k1 9 c1 860000000000001", IntentExtras.getAppKey(ctx, intent) + " " + IntentExtras.getInsdkVersion(intent)
				+ " " + IntentExtras.getAppChannel(ctx, intent) + " " + IntentExtras.getAppImei(ctx, intent));
		assertEquals("5d1f0e2b8a7c4e39b6a2f3c8d9e0a1b7 1160 360 default", IntentExtras.getAppKey(ctx, null) + " "
				+ IntentExtras.getInsdkVersion(new Intent()) + " " + IntentExtras.getAppChannel(ctx, null) + " "
				+ IntentExtras.getAppImei(ctx, null));
		assertEquals("default", IntentExtras.getAppImei(null, null));
	}
}
