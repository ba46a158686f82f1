package com.renlevia.dubbingshow.entity;

public class SearchUserHistory {
    private String str;
    private long time;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
