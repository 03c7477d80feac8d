/*
 * Encrypts and decrypts saved passwords with AES. The key is derived on every call from the
 * current app key, and the text is Base64 without line breaks. The Saved variants swallow any
 * failure and return an empty string, so entries saved under a different app key read back as
 * empty.
 */
package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加解密：AES/ECB/PKCS5Padding，密钥为app key的MD5
 */
public class AESHelper {
	public static String encrypt(String text, Context context, SharedPreferences sp) throws Exception {
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, context, sp);
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String text, Context context, SharedPreferences sp) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, context, sp);
		// The input must be Base64 of ciphertext made with the same app key; otherwise doFinal
		// throws.
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}

	/**
	 * 本地保存的密码：加密后存入，读出时解密（解不开时为空）
	 */
	public static String encryptSaved(String text, Context context, SharedPreferences sp) {
		try {
			return encrypt(text, context, sp);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decryptSaved(String text, Context context, SharedPreferences sp) {
		try {
			return decrypt(text, context, sp);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher getCipher(int mode, Context context, SharedPreferences sp) throws Exception {
		// MD5 gives 16 bytes, which selects AES-128.
		byte[] key = MessageDigest.getInstance("MD5").digest(
				DesTool.getAppKey(context, sp).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
