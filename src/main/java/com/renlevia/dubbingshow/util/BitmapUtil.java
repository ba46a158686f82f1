package com.renlevia.dubbingshow.util;

public class BitmapUtil {

}
