/*
 * Holds a circle topic's summary: int ids (circle_id, circle_user_id, user_id, topic_id), int
 * counters (follow_count, comment_count, good_count, oppose_count), the int flags is_good and
 * is_oppose, and Strings for circle title, topic title and content. Every field has a plain getter
 * and setter with no checks, so keeping a counter in step with its flag is left to callers.
 * TopicPostItem extends it with per-post details.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.DataModel;

public class TopicOfficalItem extends DataModel {
    /**
     * Ids are ints here, whereas CirclesDeleteTopicParam and PostingTopicTitleParam take circle
     * and topic ids as Strings, so passing them on needs a conversion such as String.valueOf.
     */
    private int circle_id;
    private int circle_user_id;
    private int follow_count;
    private int user_id;
    private int topic_id;
    /**
     * is_good and is_oppose are independent int flags; nothing here stops both from being set at
     * once.
     */
    private int is_good;
    /**
     * The counters have no lower bound, and their setters accept any int, negatives included.
     */
    private int comment_count;
    private int good_count;
    private int oppose_count;
    private int is_oppose;
    private String circle_title;
    private String title;
    private String content;

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getIs_oppose() {
        return is_oppose;
    }

    public void setIs_oppose(int is_oppose) {
        this.is_oppose = is_oppose;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public int getCircle_user_id() {
        return circle_user_id;
    }

    public void setCircle_user_id(int circle_user_id) {
        this.circle_user_id = circle_user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public void setCircle_title(String circle_title) {
        this.circle_title = circle_title;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getGood_count() {
        return good_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public int getOppose_count() {
        return oppose_count;
    }

    public void setOppose_count(int oppose_count) {
        this.oppose_count = oppose_count;
    }
}
