/*
 * Runtime-retained annotation for types that carries one or more trailing URL path segments, for
 * reading by reflection.
 */
package com.evsavio.appsdk.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口地址的后面一部分，由ClassUtils.getHttpUri读出
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpUri {
    String[] value();
}
