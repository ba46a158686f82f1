package com.renlevia.dubbingshow.entity;

public class SearchSourceHistory {
    private String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    private long time;

    public void setTime(long time) {
        this.time = time;
    }
}
