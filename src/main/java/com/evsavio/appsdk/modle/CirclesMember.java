/*
 * Data holder for one member of a circle: id, name, head, identity type, verification, role and
 * tag. Each has a getter and setter, and toString covers all seven.
 */
package com.evsavio.appsdk.modle;

/**
 * 圈子成员
 */
public class CirclesMember extends DataModel {

    /**
     * user_id is an int here, matching the user_id fields of the other models in this package.
     */
    private int user_id;
    private String user_name;
    private String user_head;
    private int union_type;//用户身份
    private int verified;//认证
    /**
     * role and tag are plain ints with no checks, so any value a caller sets is stored as given;
     * both read 0 until set.
     */
    private int role;
    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getUnion_type() {
        return union_type;
    }

    public int getVerified() {
        return verified;
    }

    public int getRole() {
        return role;
    }

    /**
     * Prints every field in declaration order except tag, which comes last, and quotes only the
     * two strings user_name and user_head.
     */
    @Override
    public String toString() {
        return "CirclesMember{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_head='" + user_head + '\'' +
                ", union_type=" + union_type +
                ", verified=" + verified +
                ", role=" + role +
                ", tag=" + tag +
                '}';
    }
}
