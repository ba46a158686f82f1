/*
 * Holds one group notice with sender, union, circle and target object fields. view_type, status,
 * type, remark, union_name and union_id have setters and can be adjusted after construction; the
 * other fields are read-only. The no-arg constructor leaves everything at defaults, and
 * GroupNotice(int) presets type alone.
 */
package com.renlevia.dubbingshow.entity;

public class GroupNotice {
    /**
     * Separate from type, so setting one never changes the other.
     */
    private int view_type;
    private String send_user_head;
    private int send_user_id;
    private String date;
    private String send_user_name;
    private int cp_value;
    private int gender;
    private String union_name;
    private int union_id;
    private int status;
    private int type;
    private String remark;
    /**
     * object_id, object_user_id, groupid, circle_id and circle_user_id are Strings, while
     * send_user_id, union_id and notice_id are ints, so the two kinds of id compare differently:
     * equals versus ==.
     */
    private String object_id;
    private String object_user_id;
    private int notice_id;
    private String union_head;
    private int daren_union;
    private String groupid;
    private int send_user_type;
    private String circle_name;
    private String circle_id;
    private String circle_user_id;

    /**
     * Leaves type at 0 and every string null until setters or reflection fill them.
     */
    public GroupNotice() {
    }

    /**
     * For example, new GroupNotice(3) gives getType() 3, with every other int 0 and every string
     * null.
     */
    public GroupNotice(int type) {
        this.type = type;
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public String getSend_user_head() {
        return send_user_head;
    }

    public int getSend_user_id() {
        return send_user_id;
    }

    public String getDate() {
        return date;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public int getCp_value() {
        return cp_value;
    }

    public int getGender() {
        return gender;
    }

    public String getUnion_name() {
        return union_name;
    }

    public void setUnion_name(String union_name) {
        this.union_name = union_name;
    }

    public int getUnion_id() {
        return union_id;
    }

    public void setUnion_id(int union_id) {
        this.union_id = union_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getObject_user_id() {
        return object_user_id;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public String getUnion_head() {
        return union_head;
    }

    public int getDaren_union() {
        return daren_union;
    }

    public String getGroupid() {
        return groupid;
    }

    public int getSend_user_type() {
        return send_user_type;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getCircle_user_id() {
        return circle_user_id;
    }

    public static class SocietyApplyBean {
    }
}
