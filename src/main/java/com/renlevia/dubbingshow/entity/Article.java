/*
 * Holds one post built from JSON by objectFromData through Gson, which fills the private fields by
 * their names, so each field name must match its JSON key (for example "user_id" or "at_user").
 * Most fields are read-only after parsing. A few have setters so callers can update a post in
 * place: title, content, date, user name and head, the follow and comment counts, and the
 * is_essence, is_top and is_lock flags. Mentioned users are parsed into nested AtUser entries.
 */
package com.renlevia.dubbingshow.entity;

import com.google.gson.Gson;

import java.util.List;

public class Article {
    private int parent_user_id;
    private int circle_id;
    private int topic_id;
    private int floor;
    private int circle_user_id;
    private int is_essence;
    private int is_top;
    private int user_id;
    private String title;
    private String content;
    private int is_lock;
    /**
     * Parsed from a JSON array of objects with uid and name; it stays null when the key is absent.
     */
    private List<AtUser> at_user;
    private String circle_title;
    private int follow_count;
    private int comment_count;
    private String user_head;
    private int is_vip;
    private int verified;
    private String user_name;
    private String badge_url;
    private int cp_value;
    private int user_gender;
    private String date;

    /**
     * A new Gson is created on each call. Keys missing from the JSON leave int fields at 0 and
     * references at null, and malformed JSON makes Gson throw a JsonSyntaxException.
     */
    public static Article objectFromData(String str) {

        return new Gson().fromJson(str, Article.class);
    }

    public int getParent_user_id() {
        return parent_user_id;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getFloor() {
        return floor;
    }

    public int getCircle_user_id() {
        return circle_user_id;
    }

    public int getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(int is_essence) {
        this.is_essence = is_essence;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public List<AtUser> getAt_user() {
        return at_user;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getVerified() {
        return verified;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public int getCp_value() {
        return cp_value;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public String getDate() {
        return date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * One mentioned user; Gson fills uid and name, and there are no setters.
     */
    public static class AtUser {
        private int uid;
        private String name;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A separate holder for a film_id string and the play_count and good_count values, read only
     * through getters.
     */
    public static class TopicFilmExtra {
        private String film_id;
        private int play_count;
        private int good_count;

        public String getFilm_id() {
            return film_id;
        }

        public int getPlay_count() {
            return play_count;
        }

        public int getGood_count() {
            return good_count;
        }
    }
}
