package com.renlevia.dubbingshow.entity;

public class SysMsg {
    private String date;
    private String content;

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
