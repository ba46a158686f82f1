/*
 * Generic wrapper holding one data value of type T, set only by reflection, else null.
 */
package com.renlevia.dubbingshow.entity;

public class ResponseData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
