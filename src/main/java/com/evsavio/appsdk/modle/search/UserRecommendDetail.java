/*
 * Holds one user's id, name, avatar, is_vip and verified flags, live_id and union_type, plus
 * relation.
 */
package com.evsavio.appsdk.modle.search;

import com.evsavio.appsdk.modle.DataModel;

public class UserRecommendDetail extends DataModel {
    private int relation;
    private int user_id;
    private String user_name;
    private String user_head;
    private int is_vip;
    private int verified;
    private int live_id;
    private int union_type;

    public int getRelation() {
        return relation;
    }

    /**
     * relation is the only field a caller can change after the object exists, and the setter
     * accepts any int.
     */
    public void setRelation(int relation) {
        this.relation = relation;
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

    public int getIs_vip() {
        return is_vip;
    }

    public int getVerified() {
        return verified;
    }

    public int getLive_id() {
        return live_id;
    }

    public int getUnion_type() {
        return union_type;
    }
}
