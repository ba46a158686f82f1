package com.renlevia.dubbingshow.entity;

public class Common2 {
    private int code;
    private String msg;
    private JSONArray data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONArray getData() {
        return data;
    }

    public static class JSONArray {
    }
}
