/*
 * Base64 through android.util.Base64: encoding produces a single line with no line breaks, and
 * decoding uses the DEFAULT flags, so it also accepts input that contains line breaks.
 */
package com.norrator.stonesdk.crypt;

/**
 * Base64编解码（标准字母表，不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
