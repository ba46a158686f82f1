/*
 * Data holder for one circle, carrying ids, title, image, tags, counters, a type and an official
 * flag, plus an optional nested TopicEntity. It can be built empty and filled field by field,
 * built from an id, user and title, or built from a search-history bean. Each route leaves the
 * fields it does not set at their defaults.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.cirlces.CirclesSearchNewItem;

public class CirclesItem extends DataModel {

    private int circleId;
    private int userId;
    private String title;
    private String image;
    private String tags;
    private int followCount;
    private int topicCount;
    private int type;
    private int isOfficial;
    private TopicEntity topic;

    /**
     * Leaves every field at its default: 0 for the ints, null for the strings and for topic.
     */
    public CirclesItem() {
    }

    /**
     * Sets only the three identifying fields; counts, type, isOfficial, image, tags and topic stay
     * at 0 or null until their setters run.
     */
    public CirclesItem(int circleId, int userId, String title) {
        this.circleId = circleId;
        this.userId = userId;
        this.title = title;
    }

    /**
     * Copies circleId, userId, title and topicCount from the history bean; followCount, image,
     * tags, type, isOfficial and topic are not carried over. A null bean fails at its first getter
     * with a NullPointerException.
     */
    public CirclesItem(CirclesSearchNewItem.CircleHistoryListBean circle) {
        this.circleId = circle.getCircleId();
        this.userId = circle.getUserId();
        this.title = circle.getTitle();
        this.topicCount = circle.getTopicCount();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public int getCircleId() {
        return circleId;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTags() {
        return tags;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    /**
     * type is the one field left out of this output; topic is rendered through
     * TopicEntity.toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "CirclesItem{" +
                "circleId=" + circleId +
                ", userId=" + userId +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", tags='" + tags + '\'' +
                ", followCount=" + followCount +
                ", topicCount=" + topicCount +
                ", isOfficial=" + isOfficial +
                ", topic=" + topic +
                '}';
    }


    /**
     * Nested value with an int isEssence and a title; it extends DataModel itself, so it is a
     * model in its own right as well as part of CirclesItem.
     */
    public static class TopicEntity extends DataModel {
        private int isEssence;
        private String title;

        public void setIsEssence(int isEssence) {
            this.isEssence = isEssence;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsEssence() {
            return isEssence;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "TopicEntity{" +
                    "isEssence=" + isEssence +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
