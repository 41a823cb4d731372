/*
 * Encrypts bytes with an RSA public key embedded as Base64 text, building the encryptor once on
 * first use and reusing it across calls. Any failure, whether in key setup or in encryption, is
 * printed and yields null.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register;

import android.util.Base64;

public class RsaHelper {
	private static RsaPublicEncryptor encryptor = null;
	public static byte[] encrypt(byte[] data) {
		byte[] res = null;
		// If building fails, encryptor stays null, the encrypt call below throws and is caught,
		// and setup is tried again on the next call.
		if (encryptor == null) {
			try {
				byte[] publicKey = Base64.decode(("MIG"
						+ "fMA0GCSqGSIb3DQEBAQUAA4GNADCBi"
						+ "QKBgQDYVdFA7AueC2diNT/RP+EksTpy"
						+ "v6JLJfT23c2O6TWY0IyLwjGe4VL48GPJh"
						+ "CQcbzzNbEbiMIjVSP0yOilosruoJaxBAN"
						+ "LhsODZ5IfRAazGeXxe7rlIvFF8baXubmv"
						+ "L93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZ"
						+ "soXuLPh+vzZwIDAQAB").getBytes("UTF-8"), 0);
				encryptor = new RsaPublicEncryptor(publicKey);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		try {
			res = encryptor.encrypt(data);
		} catch (Throwable ex) {
			ex.printStackTrace();
			res = null;
		}
		return res;
	}
}
