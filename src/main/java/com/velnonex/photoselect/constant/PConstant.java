/*
 * Key strings for photo selection: the user tip, the selection limit and the returned image paths.
 */
package com.velnonex.photoselect.constant;

public abstract class PConstant {
    /**
     * These two keys are short plain names; the others carry a package-style prefix.
     */
    public static final String EXTRA_PHOTO_USER = "user_tip";
    public static final String EXTRA_PHOTO_USER_TIP = "user_tip_text";
    /**
     * 选中的个数
     */
    public static final String EXTRA_PHOTO_LIMIT = "com.velnonex.photo.select.extra.PHOTO_LIMIT";

    /**
     * 图片地址回调
     */
    public static final String EXTRA_PHOTO_PATHS = "com.velnonex.photo.select.extra.PHOTO_PATHS";
}
