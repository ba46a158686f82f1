package com.renlevia.dubbingshow.util;

public class BlurUtils {

}
