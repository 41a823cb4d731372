package com.qihoo.gamecenter.sdk.common.crypto;

import android.util.Base64;

import com.qihoo.gamecenter.sdk.login.plugin.register.RsaHelper;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 用SDK的RSA公钥加密字符串，按块加密后Base64
 */
public class RsaEncryptor {
	/** 1024位密钥、PKCS1填充时一块最多117字节 */
	private static final int BLOCK = 117;
	private static final RsaEncryptor sInstance = new RsaEncryptor();

	public static RsaEncryptor getInstance() {
		return sInstance;
	}

	public String encrypt(String text) {
		try {
			byte[] data = text.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offset = 0;
			do {
				byte[] block = new byte[Math.min(BLOCK, data.length - offset)];
				System.arraycopy(data, offset, block, 0, block.length);
				byte[] encrypted = RsaHelper.encrypt(block);
				if (encrypted == null) {
					return "";
				}
				out.write(encrypted, 0, encrypted.length);
				offset += block.length;
			} while (offset < data.length);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
