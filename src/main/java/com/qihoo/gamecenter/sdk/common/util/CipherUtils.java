package com.qihoo.gamecenter.sdk.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数的DES加解密与Base64编码(URL安全，无填充，放进URL不用转义)
 */
public class CipherUtils {
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, FLAGS);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, FLAGS);
	}

	public static byte[] encrypt(String plain, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(plain.getBytes("UTF-8"));
		} catch (Exception e) {
			DebugLog.error("CipherUtils", "encrypt error", e);
			return null;
		}
	}

	public static String decrypt(byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
			DebugLog.error("CipherUtils", "decrypt error", e);
			return "";
		}
	}
}
