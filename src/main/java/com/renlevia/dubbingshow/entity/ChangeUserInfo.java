/*
 * Bundles profile values for a change request. Every member has a setter and none has a getter, so
 * the values leave the object only through reflection, as a serializer does.
 */
package com.renlevia.dubbingshow.entity;

public class ChangeUserInfo {
    private int user_id;
    private String nick_name;
    private String summary;
    private String area_code;
    /**
     * Any int field left unset reads as 0, and any string left unset reads as null.
     */
    private int gender;
    private int uniono_uid;
    private String birthday;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUniono_uid(int uniono_uid) {
        this.uniono_uid = uniono_uid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
