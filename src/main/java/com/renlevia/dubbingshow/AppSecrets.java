/*
 * Loads the native AppSecrets library once when the class initializes and exposes static native
 * methods that initialize it and return two sign strings.
 */
package com.renlevia.dubbingshow;

import android.content.Context;

public class AppSecrets {

    static {
        System.loadLibrary("AppSecrets"); // 通过指定字符串加载so库
    }

    /**
     * 初始化
     */
    public native static boolean initialize(Context app);


    /**
     * 新的服务器sign
     */
    public native static String getAppSecretForNetClientNew();


    /**
     * 老的服务器sign
     */
    public native static String getAppSecretForNetClientOld();

}
