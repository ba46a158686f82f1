/*
 * Reads the request path from the HttpUri annotation on an object's class. It returns the
 * annotation's first value, or null when the class has no such annotation.
 */
package com.evsavio.appsdk.utils;

import com.evsavio.appsdk.annotaion.HttpUri;

/**
* @ClassName: ClassUtils
* @Description: 操作class的工具类
 */
public class ClassUtils {
	/**
	 * 获取注解上的uri
	 * @param obj
	 * @return
	 */
	public static String getHttpUri(Object obj){
		String uri = null;
		Class c = obj.getClass();
		if (c.isAnnotationPresent(HttpUri.class)){
			HttpUri httpUri = (HttpUri)c.getAnnotation(HttpUri.class);
			uri = httpUri.value()[0];
		}
		return uri;
	}
}
