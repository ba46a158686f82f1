/*
 * Mutable static fields shared across the process without synchronization; each starts as an empty
 * string, zero or false until a caller assigns it.
 */
package com.evsavio.appsdk.config;

/**
 * 进程内共享的全局值
 */
public class StaticObj {
    /**
     * 移动包月会员状态：未开通、普通会员、超级会员
     */
    public static final int YIDONG_STATUS_NONE = 0;
    public static final int YIDONG_STATUS_NORMAL_VIP = 1;
    public static final int YIDONG_STATUS_SUPER_VIP = 2;

    /**
     * 推送的客户端id
     */
    public static String ClientID = "";
    /**
     * 点击推送打开应用时带来的推送内容
     */
    public static String pushData = "";
    /**
     * 定位得到的城市编码
     */
    public static int cityCode;
    /**
     * 经纬度，格式 "经度,纬度"
     */
    public static String gps = "";
    public static boolean isExposureEnadble;
    public static String pcdnToken = "";
    public static int squareCurrentItem;
}
