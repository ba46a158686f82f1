/*
 * Public, non-final integer text sizes from 12 to 20, shared app-wide and reassignable.
 */
package com.renlevia.dubbingshow.util;

public class TextSizeUtil {
    public static int smallSize = 12;
    public static int midSize = 14;
    public static int bigSize = 16;
    public static int biggerSize = 18;
    public static int topicSize = 13;
    public static int veryBigSize = 20;
}
