/*
 * Data for one circle: identifiers, text, an image, counters and several integer flags. Only
 * isFollow, isPrivate and summary have setters, so these are the only fields callers can change in
 * place.
 */
package com.evsavio.appsdk.modle;

public class CirclesDetail extends DataModel {
    /**
     * isFollow and isPrivate are plain ints, and the class puts no range on them.
     */
    private int isFollow;
    /**
     * circleId is a long, while userId is an int.
     */
    private long circleId;
    private String image;
    private int userId;
    private int isPrivate;
    private String summary;
    private String title;
    private int followCount;
    private int topicCount;
    private int role;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public long getCircleId() {
        return circleId;
    }

    public String getImage() {
        return image;
    }

    public int getUserId() {
        return userId;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getRole() {
        return role;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
