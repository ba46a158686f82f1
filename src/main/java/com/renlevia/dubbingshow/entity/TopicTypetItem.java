/*
 * Wraps one payload (a post, an official topic, an ad or a keywords string) together with an int
 * type code, so that one list can hold mixed entries as a single element type. Each payload
 * constructor fixes the code: post 1, ad 2, keywords 3, official 4.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.cirlces.TopicOfficalItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

public class TopicTypetItem extends DataModel {
    private TopicPostItem topicPostItem;
    private TopicOfficalItem topicOfficalItem;
    private com.evsavio.appsdk.modle.TopicAdItem topicAdItem;
    private String keywords;
    private int type;

    /**
     * keywords and topicAdItem have getters but no setters, so only their constructors can set
     * them.
     */
    public String getKeywords() {
        return keywords;
    }

    public com.evsavio.appsdk.modle.TopicAdItem getTopicAdItem() {
        return topicAdItem;
    }

    public int getType() {
        return type;
    }

    /**
     * setType changes only the code, not the payload. For example, after setType(1) on an item
     * built from an ad, getTopicPostItem() returns null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public TopicTypetItem(TopicOfficalItem topicOfficalItem) {
        this.type = 4;
        this.topicOfficalItem = topicOfficalItem;
    }

    public TopicTypetItem(com.evsavio.appsdk.modle.TopicAdItem topicAdItem) {
        this.type = 2;
        this.topicAdItem = topicAdItem;
    }

    /**
     * Sets only the code; every payload field stays null, whatever number is passed.
     */
    public TopicTypetItem(int type) {
        this.type = type;
    }

    public TopicTypetItem(String keywords) {
        this.type = 3;
        this.keywords = keywords;
    }


    public TopicTypetItem(TopicPostItem topicPostItem) {
        this.type = 1;
        this.topicPostItem = topicPostItem;
    }

    public TopicOfficalItem getTopicOfficalItem() {
        return topicOfficalItem;
    }

    public void setTopicOfficalItem(TopicOfficalItem topicOfficalItem) {
        this.topicOfficalItem = topicOfficalItem;
    }

    public TopicPostItem getTopicPostItem() {
        return topicPostItem;
    }

    public void setTopicPostItem(TopicPostItem topicPostItem) {
        this.topicPostItem = topicPostItem;
    }
}
