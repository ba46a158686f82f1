/*
 * Carries a list of group members together with a push status and a user id, all read and written
 * through plain accessors. members stays null until setMembers is called.
 */
package com.renlevia.dubbingshow.entity;

import java.util.List;

public class GroupMemberBean {

    private List<GroupMemberInfo> members;
    private int push_status;
    private int user_id;

    public List<GroupMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMemberInfo> members) {
        this.members = members;
    }

    public int getPush_status() {
        return push_status;
    }

    public void setPush_status(int push_status) {
        this.push_status = push_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

}
