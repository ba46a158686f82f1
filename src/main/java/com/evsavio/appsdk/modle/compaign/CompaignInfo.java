/*
 * Read-only event data: title, content, image URL, start and end as strings, and a list of
 * SourceSimpleItem. PostCompaignInfoParam sends the same fields, but with sourceIds as plain long
 * values.
 */
package com.evsavio.appsdk.modle.compaign;

import java.util.List;

public class CompaignInfo {
    private String title;
    private String content;
    private String imgUrl;
    private String start;
    private String end;
    private List<SourceSimpleItem> sourceIds;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public List<SourceSimpleItem> getSourceIds() {
        return sourceIds;
    }
}
