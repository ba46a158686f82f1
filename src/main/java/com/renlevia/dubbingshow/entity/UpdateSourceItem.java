/*
 * Read-only record for one source item with twenty fields: ids, title, roles, images, several URL
 * strings, gender, is_check, count, status, type and remark. It implements Serializable so whole
 * instances can be put in an Intent or written to a stream; with no serialVersionUID declared, the
 * JVM derives one from the class shape, so adding or removing a field makes copies serialized
 * earlier unreadable.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

public class UpdateSourceItem implements Serializable {
    /**
     * imageUrl and imgurl are separate fields with separate getters; reading one never falls back
     * to the other.
     */
    private String imageUrl;
    private String videoid;
    private String workid;
    private String title;
    private String roles;
    private String imgurl;
    private String _from;
    private int gender;
    private String sourceurl;
    /**
     * videourl and video_url are likewise two independent fields.
     */
    private String videourl;
    private String iqiyiurl;
    private String srturl;
    private String video_url;
    private int is_check;
    private int count;
    private int status;
    private int type;
    private String remark;
    /**
     * id is a String while userId is an int, so the two are compared differently.
     */
    private String id;
    private int userId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getWorkid() {
        return workid;
    }

    public String getTitle() {
        return title;
    }

    public String getRoles() {
        return roles;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String get_from() {
        return _from;
    }

    public int getGender() {
        return gender;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getIqiyiurl() {
        return iqiyiurl;
    }

    public String getSrturl() {
        return srturl;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getIs_check() {
        return is_check;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }
}
