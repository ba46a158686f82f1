package com.renlevia.dubbingshow.entity;

import com.google.gson.Gson;

import java.util.List;

public class Follow {
    private int user_id;
    private int topic_id;
    private int parent_user_id;
    private String user_name;
    private int circle_id;
    private boolean article;
    private String user_head;
    private int is_vip;
    private String badge_url;
    private int cp_value;
    private int user_gender;
    private String date;
    private String content;
    private List<TopicFilmExtra> topic_film_list;
    private String at_user;
    private String circle_title;
    private int circle_user_id;
    private int parent_topic_id;
    private int is_lock;
    private int type;
    private int is_good;
    private int good_count;
    private int is_top;
    private int verified;
    private String floor;
    private List<CommentListBean> comment_list;
    private int comment_count;
    private List<String> external;
    private String title;
    private int follow_count;
    private int is_oppose;
    private int oppose_count;


    public static Follow objectFromData(String str) {

        return new Gson().fromJson(str, Follow.class);
    }
    public int getUser_id() {
        return user_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getParent_user_id() {
        return parent_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public boolean isArticle() {
        return article;
    }

    public void setArticle(boolean article) {
        this.article = article;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getIs_vip() {
        return is_vip;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TopicFilmExtra> getTopic_film_list() {
        return topic_film_list;
    }

    public String getAt_user() {
        return at_user;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public int getCircle_user_id() {
        return circle_user_id;
    }

    public int getParent_topic_id() {
        return parent_topic_id;
    }

    public int getIs_lock() {
        return is_lock;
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

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getVerified() {
        return verified;
    }

    public String getFloor() {
        return floor;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<String> getExternal() {
        return external;
    }

    public void setExternal(List<String> external) {
        this.external = external;
    }

    public String getTitle() {
        return title;
    }

    public int getFollow_count() {
        return follow_count;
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

    private int status;

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setComment_list(List<CommentListBean> comment_list) {
        this.comment_list = comment_list;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOppose_count(int oppose_count) {
        this.oppose_count = oppose_count;
    }

    public static class TopicFilmExtra {
    }

    private int relation;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
