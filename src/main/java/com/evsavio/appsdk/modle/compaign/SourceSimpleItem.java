package com.evsavio.appsdk.modle.compaign;

public class SourceSimpleItem {
    private String imgUrl;
    private long sourceId;

    public SourceSimpleItem(long sourceId, String imgUrl) {
        this.sourceId = sourceId;
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getSourceId() {
        return sourceId;
    }
}
