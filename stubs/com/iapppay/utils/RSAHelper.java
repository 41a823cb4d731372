package com.iapppay.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Stand-in for the iapppay SDK's RSA helper: verifies a Base64 signature with a Base64 X.509 public key. */
public class RSAHelper {
	public static final String ALGORITHM = "SHA1withRSA";

	public static boolean verify(String content, String publicKey, String sign) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(publicKey)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(java.util.Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}
}
