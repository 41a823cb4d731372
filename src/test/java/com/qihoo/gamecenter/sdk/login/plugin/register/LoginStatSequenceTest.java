package com.qihoo.gamecenter.sdk.login.plugin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginStatSequenceTest extends SdkTestBase {

	@Test
	public void sendsBeginStepAndEndEvents() {
		LoginStatSequence.recordSequence(context, "登录开始", false, "", false, true);
		LoginStatSequence.recordSequence(context, "登录请求", false, "", false, true);
		LoginStatSequence.recordSequence(context, "登录失败", true, "errno:220", false, false);
		String[] lines = printed().split("\n");
		assertEquals(5, lines.length);
		assertTrue(lines[0].startsWith("QHStat 360sdk_dj_logins_sequence_show {err_codemsg=无, guid="));
		assertTrue(lines[0].contains("isBegin=true, isEnd=false, isRegUser=true,"));
		assertTrue(lines[0].contains("sequenceId=1, sequenceName=登录开始(~Begin~), sequence_pre=无,"));
		assertTrue(lines[1].startsWith("QHStat 360sdk_dj_logins_sequence_begin {"));
		String guid = lines[0].replaceAll(".*guid=([^,]*),.*", "$1");
		assertTrue(lines[2].contains("guid=" + guid + ", interval="));
		assertTrue(lines[2].contains("sequenceId=2, sequenceName=登录请求, sequence_pre=登录开始(~Begin~),"));
		assertTrue(lines[3].startsWith("QHStat 360sdk_dj_logins_sequence_show {err_codemsg=errno:220,"));
		assertTrue(lines[3].contains("isEnd=true,"));
		assertTrue(lines[3].contains("sequenceId=3, sequenceName=登录失败(~End~), sequence_pre=登录请求,"));
		assertTrue(lines[3].contains("successEnd=false(isEnd=true才有意义), timestamp="));
		assertTrue(lines[4].startsWith("QHStat 360sdk_dj_logins_sequence_end_error {"));

		// a new sequence begins after the end
		LoginStatSequence.recordSequence(context, "授权登录成功", true, "", true, false);
		assertTrue(printed().contains("isBegin=true, isEnd=true"));
		assertEquals(6, printed().split("\n").length);
	}
}
