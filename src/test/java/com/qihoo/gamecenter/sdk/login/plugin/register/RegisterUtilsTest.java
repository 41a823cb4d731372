package com.qihoo.gamecenter.sdk.login.plugin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import com.qihoo.gamecenter.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterUtilsTest extends SdkTestBase {
	private static final String PASSPORT = "https://passport.example/api.php?parad=";

	@Test
	public void registersByNameAndReportsAFailure() throws Exception {
		String name = "reg" + System.nanoTime();
		RegisterResult ok = RegisterUtils.doNameRegister(context, name, "pass123", "", "");
		assertEquals(0, ok.errno);
		assertEquals(name, ok.json.getJSONObject("user").getString("username"));

		RegisterResult taken = RegisterUtils.doNameRegister(context, name, "pass123", "", "");
		assertEquals(1037, taken.errno);
		assertEquals("帐号已被注册", taken.getErrorMessage());
		// the report names the passport method, read from the encrypted parad
		await(() -> printed().contains("errcode=1037"));
		assertTrue(printed().contains("Report failedreport errcode=1037 api=http://login.example/intf.php?method=CommonAccount.register"
				+ " appid=5d1f0e2b8a7c4e39b6a2f3c8d9e0a1b7 content=帐号已被注册"));
	}

	@Test
	public void buildsPassportUrls() {
		String register = RegisterUtils.buildRegisterUrl(context, "a@b.cn", "pw", "", "", null);
		String sms = RegisterUtils.buildSmsCheckUrl(context, "1234567890", "dev", null);
		String modify = RegisterUtils.buildModifyPwdUrl(context, "acc", "old", "new", null);
		for (String url : new String[] { register, sms, modify }) {
			assertTrue(url.startsWith(PASSPORT));
			assertTrue(url.endsWith("&from=5d1f0e2b8a7c4e39b6a2f3c8d9e0a1b7"));
		}
		assertEquals("http%3A%2F%2Flogin.example%2Fintf.php%3Fmethod%3DCommonAccount.checkMobileSmsReg",
				LoginStatUtils.extractApiFromUrl(sms, false));
		assertEquals("http%3A%2F%2Flogin.example%2Fintf.php%3Fmethod%3DCommonAccount.modifyAccountPwd%26type%3Dzhushouservicelogin",
				LoginStatUtils.extractApiFromUrl(modify, true));
		assertEquals("https%3A%2F%2Fpay.example%2Fx", LoginStatUtils.extractApiFromUrl("https://pay.example/x?a=1", false));
	}

	@Test
	public void checksInputAndNamesErrors() {
		assertTrue(RegisterUtils.isValidEmail("gm.player@mail.com.cn"));
		assertFalse(RegisterUtils.isValidEmail("gm.player"));
		assertTrue(RegisterUtils.isAlphanumeric("gm_01") && !RegisterUtils.isAlphanumeric("gm-01"));
		assertTrue(RegisterUtils.isWeakPassword("13579") && RegisterUtils.isWeakPassword("qwerty"));
		assertFalse(RegisterUtils.isWeakPassword("k7Pz9wQe"));
		assertTrue(RegisterUtils.containsChinese("玩家1") && RegisterUtils.containsHanCharacter("a猪b"));
		assertFalse(RegisterUtils.containsChinese(" ") || RegisterUtils.containsChinese("Ｐ，한") || RegisterUtils.containsHanCharacter("abc"));
		assertEquals("ab", RegisterUtils.removeNonAscii(new SpannableStringBuilder("ab猪c")).toString());
		assertNull(RegisterUtils.removeNonAscii(new SpannableStringBuilder("abc")));
		assertTrue(RegisterUtils.generateRandCode(context).matches("[0-9]{10}"));

		assertEquals("服务器忙", RegisterUtils.getRegErrorMessage(1, "服务器忙"));
		assertEquals("网络异常，请稍后重试", RegisterUtils.getRegErrorMessage(1, ""));
	}
}
