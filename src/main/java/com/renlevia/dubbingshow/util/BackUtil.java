package com.renlevia.dubbingshow.util;

public class BackUtil {

}
