package com.norrator.stonesdk.config;

/**
 * Stone框架的全局开关
 */
public class StoneConfig {
    /**
     * 是否输出调试日志
     */
    public static boolean debuged = false;
    /**
     * 崩溃时是否上报
     */
    public static boolean bugResportOpen = false;
}
