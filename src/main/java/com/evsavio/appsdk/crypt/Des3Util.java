/*
 * Encrypts and decrypts UTF-8 text with Triple DES in CBC mode and PKCS5 padding, and carries the
 * ciphertext as Base64 text. The static initializer builds one key from Constant.APPSECRET and the
 * fixed IV. It then sets up one encrypting cipher and one decrypting cipher, and encode and decode
 * reuse these shared instances on every call.
 */
package com.evsavio.appsdk.crypt;

import com.norrator.stonesdk.crypt.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3Util {
    private static final String encoding = "utf-8";
    private static final String secretKey = Constant.APPSECRET;
    private static final String iv = "01234567";
    private static Cipher cipher;
    private static Cipher decryptCipher;

    static {
        try {
            // DESedeKeySpec uses the first 24 key bytes and throws if fewer are given; getBytes()
            // here uses the platform default charset, not utf-8.
            DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
            Key desKey = factory.generateSecret(keySpec);
            cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // The IV's 8 bytes match the 3DES block size that CBC needs.
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, desKey, ips);
            decryptCipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, desKey, ips);
        } catch (Exception ex) {
            // If any step fails, both cipher fields stay null and later encode or decode calls
            // throw NullPointerException.
            ex.printStackTrace();
        }
    }

    /**
     * 加密并用BASE64编码
     *
     * @param src
     *            加密字符串
     *
     * @return 加密后字符串
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String encode(String src)
            throws UnsupportedEncodingException, BadPaddingException,
            IllegalBlockSizeException {
        // doFinal resets the cipher to its initialized state, which lets the shared instance serve
        // the next call; padding rounds up to the next multiple of 8 bytes, so 5 input bytes give
        // 8 and 8 give 16.
        byte[] encoded = cipher.doFinal(src.getBytes(encoding));
        return Base64.encode(encoded);
    }

    /**
     * 解码再解密
     *
     * @param secret
     *            秘文
     *
     * @return 原文
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws java.io.UnsupportedEncodingException
     */
    public static String decode(String secret) throws BadPaddingException,
            IllegalBlockSizeException, UnsupportedEncodingException {
        byte[] encoded = Base64.decode(secret);
        // A wrong key or altered ciphertext normally fails the padding check here with
        // BadPaddingException.
        byte[] srcBytes = decryptCipher.doFinal(encoded);
        return new String(srcBytes, encoding);
    }

}
