package com.renlevia.dubbingshow.entity;

public class ArticleSearchHistory {
    private long time;
    private String str;

    public void setTime(long time) {
        this.time = time;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
