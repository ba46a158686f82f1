/*
 * Answers connectivity questions from the active network that the system ConnectivityManager
 * reports. Each public check fetches that info afresh through one private helper, and treats a
 * missing service or no active network as false. isNetworkAvailable makes two separate queries, so
 * the network can change between them.
 */
package com.evsavio.appsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class Network {

    /**
     * Returns null when the connectivity service is not available, so every caller must null-check
     * the result.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前有可用的网络（不一定已连上）
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * 当前网络已连上
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络可用且已连上
     */
    public static boolean isNetworkAvailable(Context context) {
        return isAvailable(context) && isConnected(context);
    }

    /**
     * 当前连着的是移动数据网络
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // The type test comes last, so a connected Wi-Fi network still yields false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
