/*
 * Defines integer request codes that a caller sends with a request and matches against when the
 * result comes back. The values are distinct except REQUEST_POST_CHOOSE_VIDEO, which equals
 * REQUEST_FROM_CLIP_VIDEO (1026), so a result handler sees one code for both.
 */
package com.renlevia.dubbingshow.config;

public class RequestCode {

    /**
     * 打开相册请求码
     */
    public static final int REQUEST_GALLERY = 1024;

    /**
     * 打开相机请求码
     */
    public static final int REQUEST_CAMERA = 1025;

    public static final int REQUEST_FROM_CLIP_VIDEO = 1026;

    public static final int REQUEST_PICK_VIDEO = 1027;

    public static final int REQUEST_LOGIN = 1028;

    public static final int REQUEST_UPLOAD = 1029;

    /**
     * 缩放预览
     */
    public static final int REQUEST_PREVIEW = 1030;

    public static final int REQUEST_CHOOSE_COOPERUSER = 1031;

    public static final int REQUEST_EDIT_POST = 1032;

    public static final int REQUEST_CLIP_COVER = 1033;

    public static final int REQUEST_CHANGE_INFO = 1034;

    public static final int REQUEST_FOLLOW = 1035;

    public static final int REQUEST_CLIPAUDIO = 1036;

    public static final int REQUEST_POST_CHOOSE_VIDEO_PREVIEW = 1037;

    public static final int REQUEST_POST_CHOOSE_VIDEO = 1026;


    /**
     * REQUEST_PICKSOURCE (1099) and REQUEST_DOWLSOURCE (1100) sit outside the run from 1024 to
     * 1037, as do 10001 and 2036 below.
     */
    public static final int REQUEST_DOWLSOURCE = 1100;

    public static final int REQUEST_PICKSOURCE = 1099;
    public static final int REQUEST_TO_DUBBING = 10001;
    public static final int REQUEST_CHAT_GETUNION_INFO = 2036;
}
