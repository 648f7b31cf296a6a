/*
 * Signs text with SHA1withRSA using a Base64 PKCS#8 private key and returns the signature as
 * one-line Base64, or null on failure.
 */
package cn.tellefen.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名（SHA1WithRSA）
 */
public class RSASignature {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 用 PKCS#8 私钥（Base64）对 content 的 UTF-8 字节签名，返回 Base64 签名；失败时返回 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The key is decoded and rebuilt on every call; nothing is cached between calls.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the signature on a single line so it can be sent as one form value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as bad Base64, an invalid key, an unavailable algorithm or null
			// content, is printed and ends in null.
			e.printStackTrace();
		}
		return null;
	}
}
