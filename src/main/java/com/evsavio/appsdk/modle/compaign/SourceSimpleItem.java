/*
 * Pairs a long sourceId with an image URL, both fixed by the constructor; it implements
 * Serializable, so Java object serialization can write it.
 */
package com.evsavio.appsdk.modle.compaign;

import java.io.Serializable;

public class SourceSimpleItem implements Serializable {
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
