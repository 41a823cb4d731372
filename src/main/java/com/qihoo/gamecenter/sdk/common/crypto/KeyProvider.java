package com.qihoo.gamecenter.sdk.common.crypto;

/**
 * 帐号接口(passport)加密参数parad的密钥
 */
public class KeyProvider {
	private static final byte[] KEY = { 0x51, 0x68, 0x33, 0x36, 0x30, 0x50, 0x61, 0x73 };

	public static byte[] getKey() {
		return KEY.clone();
	}
}
