/*
 * A flat record for one entry of a fans list. It mixes display data (name, head image, gender)
 * with ids and int codes for vip state, levels, relation and verification. Every numeric field is
 * an int that reads 0 until set, so an unset relation or gender cannot be told apart from the code
 * 0. The getters and setters make no range checks. MyFansModel holds a list of these.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.DataModel;

public class MyFansItem extends DataModel {
    private int is_vip;//是否是vip：0-不是，1-是
    /**
     * The level fields are unchecked ints, so a negative or very large value is stored as given.
     */
    private int scriptwriter_level;//编剧等级
    /**
     * No range is enforced here. Only the order of values carries meaning, and negative values are
     * accepted.
     */
    private int cp_value;//值越大合作越多
    private String user_name;
    private int verified;//0-黑色，1-白色
    private int perform_level;//演员分等级：值越大，等级越高
    private int relation;//与当前用户的关系：0-无关系，1-相互关注，2-他关注我
    /**
     * friend_id and user_id are separate int fields, and no setter keeps them in step with each
     * other.
     */
    private int friend_id;//用户的Id
    private int gender;//吧友性别：0-男，1-女，2-未知
    /**
     * This is a plain string and stays null until set.
     */
    private String user_head;
    private int user_id;//是用户Id还是居住Id
    private int union_type;//默认是电影：0-默认，1-电影
    /**
     * This reads 0 when never set, and nothing here tells that apart from a real id of 0.
     */
    private int live_id;//直播Id

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }
}
