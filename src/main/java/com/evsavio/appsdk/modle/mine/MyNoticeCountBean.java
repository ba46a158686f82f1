/*
 * Mutable notice summary made of an int type, an int count, content text and a date string. Each
 * field has a getter and a setter, so calling code can update a count or the latest content in
 * place.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.DataModel;

public class MyNoticeCountBean extends DataModel {
    private int type;
    private int count;
    private String content;
    private String date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
