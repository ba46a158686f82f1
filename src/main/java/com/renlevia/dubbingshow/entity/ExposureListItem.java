/*
 * Represents one film in an exposure list, combining video, image and share URLs, title, counts
 * and dates with the user's profile fields. progress, is_get_gold, is_good, good_count, relation
 * and follow have setters and can change on a live instance; the rest stay as filled. Each setter
 * changes only its own field, so related values such as is_good and good_count are kept in step by
 * callers.
 */
package com.renlevia.dubbingshow.entity;

public class ExposureListItem {
    /**
     * setProgress stores any int without a bounds check, so negative values or values beyond any
     * maximum a caller assumes are kept as given.
     */
    private int progress;
    private String video_url;
    private String film_id;
    /**
     * Changes only through setIs_get_gold and affects no other field.
     */
    private int is_get_gold;
    private int good_count;
    private int is_good;
    private int relation;
    private String title;
    private String image_url;
    private String share_url;
    /**
     * date and create_time are separate Strings with their own getters, and neither is derived
     * from the other.
     */
    private String date;
    private String user_head;
    private int verified;
    /**
     * user_id and film_id are Strings here, so they compare with equals, and a missing one reads
     * null rather than 0.
     */
    private String user_id;
    private String user_name;
    private int perform_level;
    private String create_time;
    private int play_count;
    private boolean follow;
    private int comment_count;
    private int forward_count;
    private String source_id;
    private int union_type;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getFilm_id() {
        return film_id;
    }

    public int getIs_get_gold() {
        return is_get_gold;
    }

    public void setIs_get_gold(int is_get_gold) {
        this.is_get_gold = is_get_gold;
    }

    public int getGood_count() {
        return good_count;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Does not change follow. setFollow likewise leaves relation alone.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getDate() {
        return date;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getPlay_count() {
        return play_count;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getUnion_type() {
        return union_type;
    }

    /**
     * Stores the count without touching is_good, so toggling a like needs both setters called.
     */
    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }
}
