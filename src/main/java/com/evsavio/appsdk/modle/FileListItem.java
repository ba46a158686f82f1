/*
 * Item with an integer type, a url and a date; type and url can be set, while date is read-only.
 */
package com.evsavio.appsdk.modle;

public class FileListItem extends DataModel {
    private int type;
    private String url;
    /**
     * The date stays a string and is never parsed here.
     */
    private String date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
