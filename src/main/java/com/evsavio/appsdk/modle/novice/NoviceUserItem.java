/*
 * Read-only user summary with ids, counts, name, avatar, date, gender and VIP and verified values,
 * each an int or a String. relation is the only field with a setter, so it is the one value
 * calling code can change on an existing instance.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.DataModel;

public class NoviceUserItem extends DataModel {
    private int user_id;
    private int relation;
    private String user_head;
    private int is_vip;
    private int verified;
    private String user_name;
    private String date;
    private int follow_count;
    private int good_count;
    private int gender;

    public int getUser_id() {
        return user_id;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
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

    public String getUser_name() {
        return user_name;
    }

    public String getDate() {
        return date;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getGood_count() {
        return good_count;
    }

    public int getGender() {
        return gender;
    }
}
