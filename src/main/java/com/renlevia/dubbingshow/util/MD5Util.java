package com.renlevia.dubbingshow.util;

public class MD5Util {

}
