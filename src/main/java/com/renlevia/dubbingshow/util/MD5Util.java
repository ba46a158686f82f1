package com.renlevia.dubbingshow.util;

public class MD5Util extends com.evsavio.appsdk.crypt.MD5Util {

}
