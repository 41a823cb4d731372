package com.qihoo.gamecenter.sdk.login.plugin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaHelperTest {

	@Test
	public void encryptsWithTheEmbeddedKeyOrGivesNull() {
		byte[] a = RsaHelper.encrypt("pass123".getBytes());
		assertEquals(128, a.length);
		assertNull(RsaHelper.encrypt(new byte[200]));
	}
}
