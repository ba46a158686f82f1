/*
 * Holds one group's id, avatar, name, is_vip and verified values. Fields have setters but no
 * getters, so their values are read back only by reflection, as a serializer does.
 */
package com.renlevia.dubbingshow.entity;

public class GroupListInfo {
    private String group_id;
    private String avatar;
    private String name;
    private int is_vip;
    private int verified;

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
