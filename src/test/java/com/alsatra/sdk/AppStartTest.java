package com.alsatra.sdk;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void eachStartCountsOneLaunch() {
		StartApplication app = (StartApplication) RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences("KindnessData", 0);
		assertEquals(1, sp.getInt("launchCount", 0));
		app.onCreate();
		assertEquals(2, sp.getInt("launchCount", 0));
	}
}
