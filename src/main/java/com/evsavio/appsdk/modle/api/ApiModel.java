/*
 * Generic envelope for API replies, with the payload type given as the type argument;
 * SampleModelHandler parses responses into subclasses of it.
 */
package com.evsavio.appsdk.modle.api;

import com.norrator.stonesdk.model.Model;

/**
 * API返回的数据：code为0表示成功，msg为提示信息，data为具体内容
 */
public class ApiModel<T> implements Model {
    public int code;
    public String msg;
    public T data;
    /**
     * 服务器时间
     */
    public String time;

    public String getTime() {
        return time;
    }

    public boolean isSuccess() {
        // Success depends only on code being 0; msg is not checked.
        return code == 0;
    }

    public boolean hasResult() {
        // Code 0 with null data gives false, as does any non-zero code, even one that has data.
        return isSuccess() && data != null;
    }

    @Override
    public String toString() {
        return "ApiModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", time='" + time + '\'' +
                '}';
    }
}
