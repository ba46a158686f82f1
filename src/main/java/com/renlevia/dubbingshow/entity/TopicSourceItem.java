/*
 * Read-only topicId with small and large image URLs, filled only by reflection.
 */
package com.renlevia.dubbingshow.entity;

public class TopicSourceItem {
    private String smallImageUrl;
    private int topicId;
    private String largeImageUrl;

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }
}
