/*
 * Holds app-wide constants and mutable static settings with no behavior: page indexes, item type
 * codes, run mode codes, audio parameters, share ids and size limits. Most fields are plain public
 * statics, not final, so any code can reassign them and every reader then sees the new value.
 */
package com.renlevia.dubbingshow.config;

public class Config {

    /**
     * 主页面
     */
    public static final int MAIN = 0;
    /**
     * 消息页面
     */
    public static final int MESSAGE = 1;
    /**
     * 我的草稿
     */
    public static final int DRAFT = 2;
    /**
     * 配音秀设置
     */
    public static final int SETTING = 3;
    public static final int FEEDBACK_TYPE = 1;
    public static final int SOURCE_TYPE = 2;
    public static final int FILM_TYPE = 3;
    public static final int FILMCOMMENT_TYPE = 4;
    public static final int POST_TYPE = 5;
    public static final int POSTCOMMENT_TYPE = 6;

    public static boolean Debug = false; // 线上版本不要轻易修改这个, 除非本身是在调试
    public static int MODE_RELEASE = 0;
    public static int MODE_PRE_RELEASE = 1;
    public static int MODE_TEST = 2;

    /**
     * HTTP_MODE starts at MODE_RELEASE (0). Checks against the MODE_ values hold only while those
     * non-final fields keep their values of 0, 1 and 2.
     */
    public static int HTTP_MODE = MODE_RELEASE;//APP所处状态
    public static String MD5_SIGN = "";

    public static int RATE = 22050;
    public static boolean isChannelMono = true;

    public static int bufferSizeInBytes = 640;

    public static String SCALE_1_1 = "1:1";

    public static String SCALE_16_9 = "16:9";

    public static String playingVoiceUrl;

    public static int QZONE = 5;//QQ空间ShareID
    public static int SINA = 3;//新浪微博ShareID
    public static int WEIXIN = 1;//微信ShareID
    public static int FRIENDCIRCLE = 2;//微信朋友圈ShareID
    public static int TENCENT = 4;//腾讯微博ShareID

    /**
     * 小米3 机型标识
     */
    public static final String[] M3_STR = new String[]{"MI_3", "MI 3"};

    public static int MEM_LIMIT = 3 * 1024;
    public static int PAGE_LIMIT = 50;
}
