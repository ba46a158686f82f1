/*
 * Read-only ad entry with integer sort and type, text for advertiser, logo, title and content, a
 * link, and a list of image strings; no field has a setter.
 */
package com.evsavio.appsdk.modle;

import java.util.List;

public class TopicAdItem extends DataModel {
    private int sort;
    private String advertiser;
    private String logo;
    private String title;
    private String content;
    private String link_url;
    /**
     * Starts as null, so callers must check it before iterating.
     */
    private List<String> imgs;
    private int type;

    public int getSort() {
        return sort;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink_url() {
        return link_url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getType() {
        return type;
    }
}
