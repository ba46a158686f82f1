/*
 * Marks a no-argument activity method that is called when request value is fully granted, or when
 * nothing was missing from the start.
 */
package com.renlevia.dubbingshow.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注权限请求结果的回调方法，value 为请求码
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionGranted {
    int value();
}
