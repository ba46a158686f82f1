/*
 * Extends Article with fields for a followed post: a topic film list, a comment list, external
 * strings, and counters and flags. objectFromData builds an instance from JSON with Gson, which
 * fills fields by name, including inherited ones. Several counters and flags have setters so
 * callers can update them in place. Each setter changes only its own field, so pairs such as
 * is_good and good_count, or is_oppose and oppose_count, stay consistent only if callers set both.
 */
package com.renlevia.dubbingshow.entity;

import com.google.gson.Gson;

import java.util.List;

public class Follow extends Article {
    private boolean article;
    private List<TopicFilmExtra> topic_film_list;
    private int parent_topic_id;
    private int type;
    private int is_good;
    private int good_count;
    /**
     * Null when the JSON has no comment_list. setComment_list replaces the whole list reference
     * rather than merging into it.
     */
    private List<CommentListBean> comment_list;
    private List<String> external;
    private int is_oppose;
    private int oppose_count;
    private int status;
    private int relation;

    /**
     * Creates a new Gson on each call. A null or empty string returns null, malformed JSON makes
     * Gson throw, and keys absent from the JSON leave fields at 0, false or null.
     */
    public static Follow objectFromData(String str) {

        return new Gson().fromJson(str, Follow.class);
    }

    public boolean isArticle() {
        return article;
    }

    public void setArticle(boolean article) {
        this.article = article;
    }

    public List<TopicFilmExtra> getTopic_film_list() {
        return topic_film_list;
    }

    public int getParent_topic_id() {
        return parent_topic_id;
    }

    public int getType() {
        return type;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getGood_count() {
        return good_count;
    }

    /**
     * Leaves is_good unchanged. A caller that toggles the flag adjusts this count separately.
     */
    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public List<String> getExternal() {
        return external;
    }

    public void setExternal(List<String> external) {
        this.external = external;
    }

    public int getIs_oppose() {
        return is_oppose;
    }

    public void setIs_oppose(int is_oppose) {
        this.is_oppose = is_oppose;
    }

    public int getOppose_count() {
        return oppose_count;
    }

    public void setComment_list(List<CommentListBean> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * status can be written here, but Follow itself declares no getter for it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores the value with no check and leaves is_oppose unchanged.
     */
    public void setOppose_count(int oppose_count) {
        this.oppose_count = oppose_count;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * One entry of comment_list. All its fields are Strings, including comment_id and user_id, and
     * each has a getter and a setter.
     */
    public static class CommentListBean {
        private String comment_id;
        private String user_id;
        private String date;
        private String user_name;
        private String content;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
