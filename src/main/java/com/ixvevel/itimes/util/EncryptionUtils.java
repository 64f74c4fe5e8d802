package com.ixvevel.itimes.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values the app puts in shared links (the referral link's login id).
 */
public class EncryptionUtils {

	/**
	 * The key is the first 16 bytes of the SHA-256 of the given text. The result is URL-safe
	 * Base64 on one line, so it can go into a link as it is.
	 */
	public static String encrypt(String key, String text) throws GeneralSecurityException {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
