package com.evsavio.appsdk.modle.compaign;

public class SourceSimpleItem {
    private String imgUrl;
    private long sourceId;

    public String getImgUrl() {
        return imgUrl;
    }

    public long getSourceId() {
        return sourceId;
    }
}
