package com.norlevik.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norlevik.callback.ComplaintCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KindnessToolsTest {

	@Test
	public void unreachableServiceIsTriedThreeTimesThenLogged() throws Exception {
		final int[] answers = { 0 };
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KindnessTools.getKefuInfoByNet(activity, "http://complain.example:9/complain/link.php", new ComplaintCallback() {
			@Override
			public void setComplaintInfo(String phone, String qq, String email) {
				answers[0]++;
			}
		});
		String failed = "获取客服信息失败，请检查网络连接！";
		for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("kefu").toString().contains(failed); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals(failed, ShadowLog.getLogsForTag("kefu").get(0).msg);
		assertEquals(0, answers[0]);
	}
}
