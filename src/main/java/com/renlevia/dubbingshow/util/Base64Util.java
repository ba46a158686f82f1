package com.renlevia.dubbingshow.util;

public class Base64Util {

}
