package com.renlevia.dubbingshow.util;

public class ZipUtil {

}
