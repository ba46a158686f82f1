/*
 * Holds one group's profile: groupId, name, head and ids, summary, counts, channel names, a role
 * and a powers list. Besides the plain getters, getHeadUrl, getNickName, getWorks and getFans
 * return the same fields as getUser_head, getUser_name, getFilm_count and getFans_count. getType
 * is the only reader of union_type, and relation is the only field with a setter.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class MySocietyItem extends DataModel {
    private int groupId;
    private String user_name;
    private String user_head;
    private int verified;
    /**
     * user_id is a String, while userid below is a separate int field. They are read through
     * different getters, and nothing here keeps them equal.
     */
    private String user_id;
    private String summary;
    private int fans_count;
    private int film_count;
    private List<String> channels;
    private int relation;
    private int role;
    /**
     * A list of Integer codes, returned as the stored reference, which the class neither
     * interprets nor looks up.
     */
    private List<Integer> powers;
    private String badge_url;
    private int member_count;
    private int userid;
    private int union_type;

    public int getGroupId() {
        return groupId;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSummary() {
        return summary;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFilm_count() {
        return film_count;
    }

    public List<String> getChannels() {
        return channels;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getRole() {
        return role;
    }

    public List<Integer> getPowers() {
        return powers;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getUserid() {
        return userid;
    }

    public int getType() {
        return union_type;
    }

    public String getHeadUrl() {
        return user_head;
    }

    public String getNickName() {
        return user_name;
    }

    public int getWorks() {
        return film_count;
    }

    public int getFans() {
        return fans_count;
    }
}
