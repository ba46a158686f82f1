/*
 * Read-only record with a type code, content, imgLink, userid, videoTime and two parallel sets of
 * user fields. No constructor or setters exist, so values arrive only through reflection; unset
 * strings read as null and ints as 0.
 */
package com.renlevia.dubbingshow.entity;

public class ModuleData {
    private int type;
    private String content;
    private String imgLink;
    private int userid;
    private String user_head;
    private int user_v;
    /**
     * The sub_ fields mirror the user fields one for one (head, v, name, con) for a second user.
     */
    private String sub_user_head;
    private int sub_user_v;
    private String videoTime;
    private String user_name;
    private String user_con;
    private String sub_user_name;
    private String sub_user_con;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getImgLink() {
        return imgLink;
    }

    public int getUserid() {
        return userid;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getUser_v() {
        return user_v;
    }

    public String getSub_user_head() {
        return sub_user_head;
    }

    public int getSub_user_v() {
        return sub_user_v;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_con() {
        return user_con;
    }

    public String getSub_user_name() {
        return sub_user_name;
    }

    public String getSub_user_con() {
        return sub_user_con;
    }
}
