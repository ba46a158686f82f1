/*
 * Encrypts and decrypts strings with DES in ECB mode and PKCS5 padding under a fixed key, carrying
 * the ciphertext as URL-safe Base64 with no line breaks; Decrypt only accepts text made with the
 * same key and flags.
 */
package com.renlevia.dubbingshow.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 内容里语音、作品等链接的 DES 加解密，结果为 URL 安全的 Base64（不换行）
 */
public class DesUtil {

	private static final String KEY = "dubbings";

	/**
	 * A fresh Cipher is built per call, so no cipher state is shared between callers.
	 */
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return cipher;
	}

	public static String Encrypt(String src) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes("UTF-8")),
				Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static String Decrypt(String src) throws Exception {
		// Damaged or foreign input can make the Base64 decode or the cipher throw, and the
		// exception goes to the caller.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(src, Base64.URL_SAFE | Base64.NO_WRAP)), "UTF-8");
	}
}
