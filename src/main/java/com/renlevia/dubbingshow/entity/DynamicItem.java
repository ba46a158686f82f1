/*
 * Carries one feed or notice entry as a mutable bag of values: who it comes from (id, name, head
 * images, level, gender, user type, VIP flag), what it points at (film id and URL, object type and
 * object user), and its text (title, date, content, two spare strings). There is no logic beyond
 * plain getters and setters, so nothing is checked or derived, and int fields read 0 and String
 * fields read null until they are set.
 */
package com.renlevia.dubbingshow.entity;

public class DynamicItem {
    /**
     * The accessors for cp_value, is_vip, object_type and object_user_id keep the underscore
     * (getCp_value, not getCpValue), so renaming one of these fields means renaming its getter and
     * setter to match.
     */
    private int cp_value;
    private int gender;
    private int relation;
    private int darenunion;
    /**
     * The notice id and type are ints while filmId is a String, so callers compare these ids with
     * == but compare film ids with equals.
     */
    private int noticeId;
    private int noticeType;
    private int userId;
    private String userName;
    private String userHead;
    private int userLevel;
    private String userHeadBig;
    private String filmId;
    private String title;
    /**
     * The date is kept as a String exactly as it was set, and this class never parses it or checks
     * its format.
     */
    private String date;
    private String content;
    private String filmUrl;
    private String ready1;
    private String ready2;
    private int userType;
    /**
     * is_vip is an int rather than a boolean, so the setter accepts any value and not just 0 and
     * 1.
     */
    private int is_vip;
    private int object_type;
    private int object_user_id;
    /**
     * The explicit 0 is the same as Java's default, so an item whose type is never set reports 0
     * from getType.
     */
    private int type = 0;


    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReady2() {
        return ready2;
    }

    public void setReady2(String ready2) {
        this.ready2 = ready2;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public int getObject_user_id() {
        return object_user_id;
    }

    public void setObject_user_id(int object_user_id) {
        this.object_user_id = object_user_id;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public void setDarenunion(int darenunion) {
        this.darenunion = darenunion;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserHeadBig() {
        return userHeadBig;
    }

    public void setUserHeadBig(String userHeadBig) {
        this.userHeadBig = userHeadBig;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilmUrl() {
        return filmUrl;
    }

    public void setFilmUrl(String filmUrl) {
        this.filmUrl = filmUrl;
    }

    public String getReady1() {
        return ready1;
    }

    public void setReady1(String ready1) {
        this.ready1 = ready1;
    }
}
