package com.qihoo.gamecenter.sdk.pay.store;

import java.security.SecureRandom;

/**
 * 请求的一次性随机串st
 */
public class NonceGenerator {
	private static final SecureRandom sRandom = new SecureRandom();

	public static String generate(String prefix) {
		return prefix + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(sRandom.nextLong() & Long.MAX_VALUE);
	}
}
