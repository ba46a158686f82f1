/*
 * Gathers shared constants and mutable static flags: menu indexes, outbound link strings, source
 * and playback mode codes, and boolean fields that one part of the app sets for another to read,
 * so they carry state between screens. Non-final fields start at the Java defaults (false, 0,
 * null) unless a value is given here.
 */
package com.renlevia.dubbingshow.config;

public class Param {
    public final static int HOMEMENU = 0;
    public final static int MESSAGEMENU = 1;
    public final static int DRAFTSMENU = 2;
    public final static int SETTINGMENU = 3;
    public final static int HEADMENU = 4;
    public final static int FANSMENU = 5;
    public final static int PRODUCTIONMENU = 6;

    public final static String MSGPUSHLISH = "msgpushlist";
    public static int editMaxWidth;
    public static int screen_width;

    public final static String url = "http://www.app.example/scheme.html?V=1";

    public final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public final static int PLAY_RECORD_DURATION = 300;//milliseconds
    /**
     * 第三方的一些链接类号召等
     */
    public final static String url1 = "http://share.example/m/544F98B3C5A3D4E2?isshare=1";
    public final static String url2 = "http://fy.app.example/event/dialect";
    public final static String url3 = "http://fy.app.example/app/petphrase?pcode=110000&ccode=110100&isshare=1";

    public static boolean isClearCooper = false;

    /**
     * 60s length limitation, in milliseconds
     */
    public static long time = 60 * 1000;

    /**
     * 是否更新音频状态
     */
    public static boolean isPostUploaded = false;

    /**
     * CAREMA, GARELLY and CLIPPHOTO are 101, 102 and 103. Unlike the FROM_ codes they are not
     * final.
     */
    public static int CAREMA = 101;
    public static int GARELLY = 102;
    public static int CLIPPHOTO = 103;
    public static float radius = (float) 168;

    public static String SHARE_WECHAT_ACTION = "com.renlevia.dialectshow.sharewechat";

    public static boolean isPersonal;

    /**
     * Notify user info changed after updata personal info
     */
    public static boolean isUserInfoUpdata;
    /**
     * Notify user info changed after updata user info
     */
    public static boolean isUserUpdata;
    /**
     * 剪切视频用
     */
    public static long moveCount = 0;

    /**
     * FROM_OFFLINE, FROM_SOURCEUPDATE and FROM_OTHER are 4132 to 4134. FROM_SELF_COLLOBRATE is
     * FROM_OTHER itself, so code that receives 4134 cannot tell the two apart.
     */
    public static final int FROM_OFFLINE = 4132;
    public static final int FROM_SOURCEUPDATE = 4133;
    public static final int FROM_OTHER = 4134;
    public static final int FROM_SELF_COLLOBRATE = FROM_OTHER;

    /**
     * This is a hex literal: 0x4096 equals 16534 in decimal, not 4096.
     */
    public final static int START_UPLOAD_COMIC = 0x4096;

    /**
     * The three play modes are consecutive hex values, 0x400 to 0x402, which is 1024 to 1026.
     */
    public static final int PLAY_WITH_WIFI = 0x400;
    public static final int PLAY_WITH_ALL = 0x401;
    public static final int PLAY_WITH_NONE = 0x402;

    public static boolean isWXShare = false;

    public static boolean isCheckedNewVersion = false;

    /**
     * 标记主页面在需要切换数据源的场景, 在onResume中处理加载数据
     */
    public static boolean needMainChangeData = false;

    public static boolean loginStateChanged = false;

    public static boolean isFirstInitAd = true;

}
