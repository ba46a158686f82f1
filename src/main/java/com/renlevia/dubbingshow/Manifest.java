/*
 * Holds the app's custom permission name strings as constants, so code can refer to them without
 * repeating the literals.
 */
package com.renlevia.dubbingshow;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE="com.renlevia.dubbingshow.permission.MIPUSH_RECEIVE";
        public static final java.lang.String RECEIVE_MSG="com.renlevia.dubbingshow.permission.RECEIVE_MSG";
        public static final java.lang.String dubbingshow="getui.permission.GetuiService.com.renlevia.dubbingshow";
    }
}
