/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 uppercase hex characters.
 */
package com.evsavio.appsdk.crypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，输出32位大写十六进制串（签名处再转小写）
 */
public class MD5Util {

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each signed byte into the range 0 to 255, so %02X always
                // prints two digits; byte -1 prints FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 or UTF-8 is unavailable; a null input throws NullPointerException
        // at getBytes.
        return null;
    }
}
