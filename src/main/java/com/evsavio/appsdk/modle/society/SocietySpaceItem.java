/*
 * One film entry in a society's space listing, with counts of plays, likes, comments and forwards,
 * privacy and status codes, a top flag, a partner user, a time and a tag image. isCheck and count
 * have explicit initialisers, the other fields take Java defaults, and each method is a getter or
 * a setter.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

public class SocietySpaceItem extends DataModel {

    //播放数量
    private int play_count;
    /**
     * isCheck starts false. Its accessors are isCheck() and setCheck(), following the boolean bean
     * naming instead of getIsCheck.
     */
    private boolean isCheck = false;

    private int film_id;
    private String title;
    private String image_url;
    private int good_count;
    private int comment_count;
    private int privacy_type;
    private int status;
    private int forward_count;
    /**
     * coo_user_Id mixes letter case, and its accessors getCoo_user_Id and setCoo_user_Id keep that
     * exact spelling.
     */
    private int coo_user_Id;
    private String coo_user_name;
    /**
     * film_time is kept as a String, so no date parsing happens here.
     */
    private String film_time;
    /**
     * is_top is an int, so checks on it compare numbers, not booleans.
     */
    private int is_top;
    /**
     * count starts at 0, the same value Java would give it without the initialiser.
     */
    private int count = 0;
    private String tag_img;

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter is named check, so it does not shadow the field, and the field is written
     * through its bare name.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getFilm_id() {
        return film_id;
    }

    public void setFilm_id(int film_id) {
        this.film_id = film_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getGood_count() {
        return good_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getPrivacy_type() {
        return privacy_type;
    }

    public void setPrivacy_type(int privacy_type) {
        this.privacy_type = privacy_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getForward_count() {
        return forward_count;
    }

    public void setForward_count(int forward_count) {
        this.forward_count = forward_count;
    }

    public int getCoo_user_Id() {
        return coo_user_Id;
    }

    public void setCoo_user_Id(int coo_user_Id) {
        this.coo_user_Id = coo_user_Id;
    }

    public String getCoo_user_name() {
        return coo_user_name;
    }

    public void setCoo_user_name(String coo_user_name) {
        this.coo_user_name = coo_user_name;
    }

    public String getFilm_time() {
        return film_time;
    }

    public void setFilm_time(String film_time) {
        this.film_time = film_time;
    }

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }
}
