/*
 * Wraps an RSA public key parsed from X.509-encoded bytes and encrypts data with PKCS#1 padding.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaPublicEncryptor {
	/**
	 * Fixed 22-byte prefix that turns a 140-byte key body into the 162-byte form parsed below.
	 */
	private static final byte[] publicKeyHeader = {
			0x30, (byte) 0x81, (byte) 0x9F, 0x30, 0x0D, 0x06, 0x09,
			0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7,
			0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte) 0x81, (byte) 0x8D, 0x00
	};// RSA - 1024
	private RSAPublicKey publicKey;

	/**
	 * Accepts exactly 140 or 162 bytes. A 140-byte buffer gets the header prepended (22 + 140 =
	 * 162), and any other length throws RuntimeException before the key factory is used.
	 */
	public RsaPublicEncryptor(byte[] buf) throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keyCode = buf;
		if (buf.length == 140) {
			keyCode = new byte[162];
			int p = 0;
			while (p < publicKeyHeader.length) {
				keyCode[p] = publicKeyHeader[p];
				p++;
			}
			int q = 0;
			while (p < keyCode.length) {
				keyCode[p] = buf[q];
				p++;
				q++;
			}
		} else if (buf.length != 162) {
			throw new RuntimeException("Invalid Buffer Length: " + buf.length
					+ " of Public Key");
		}
		KeyFactory fac = KeyFactory.getInstance("RSA");
		EncodedKeySpec key = new X509EncodedKeySpec(keyCode);

		this.publicKey = (RSAPublicKey) fac.generatePublic(key);
	}

	/**
	 * A new Cipher is created per call, so no cipher state is kept between calls. For a 1024-bit
	 * key, PKCS#1 v1.5 padding limits data to 117 bytes, and larger input makes doFinal throw.
	 */
	public byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String transformation = "RSA/None/PKCS1Padding";

		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);

		return cipher.doFinal(data);
	}
}
