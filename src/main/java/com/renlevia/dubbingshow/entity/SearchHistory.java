/*
 * Holds one search string str, read and written through getStr and setStr.
 */
package com.renlevia.dubbingshow.entity;

public class SearchHistory {
    private int id;
    private String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
