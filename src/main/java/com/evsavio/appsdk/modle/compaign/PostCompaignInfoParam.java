/*
 * Carries a full event edit on TokenParam: eventId, title, content, img, start, end and a list of
 * source ids, tagged with the api/Event/PostEvent path. The constructor stores the caller's
 * sourceIds list reference itself, so later changes to that list show up in this object.
 */
package com.evsavio.appsdk.modle.compaign;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

import java.util.List;

@HttpUri("api/Event/PostEvent")
public class PostCompaignInfoParam extends TokenParam {
    private int eventId;
    private String title;
    private String content;
    private String img;
    private String start;
    private String end;
    private List<Long> sourceIds;

    public PostCompaignInfoParam(int eventId, String title, String content, String img, String start, String end, List<Long> sourceIds) {
        this.eventId = eventId;
        this.title = title;
        this.content = content;
        this.img = img;
        this.start = start;
        this.end = end;
        this.sourceIds = sourceIds;
    }
}
