package com.renlevia.dubbingshow.entity;

public class Common3 {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
