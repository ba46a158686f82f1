/*
 * Holds the app ID and secret strings; Des3Util derives its key from the secret.
 */
package com.evsavio.appsdk.crypt;

public class Constant {
    public static final String APPID = "我的应用ID";
    public static final String APPSECRET = "应用密钥";
}
