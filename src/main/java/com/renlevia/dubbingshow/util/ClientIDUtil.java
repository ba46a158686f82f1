package com.renlevia.dubbingshow.util;

public class ClientIDUtil {

}
