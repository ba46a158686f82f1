/*
 * Conversation row stored through the liteorm library: peer and own user ids, group flag and group
 * id, nickname and avatar, darenunion and relation values, last content and time, a count, a vip
 * value, and an auto-increment id. Most fields have a getter and a setter, so callers can build or
 * update a row before saving it.
 */
package com.evsavio.appsdk.modle.user;

import com.evsavio.appsdk.modle.DataModel;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class ConversationItem extends DataModel {
    /**
     * User ids are Strings here, unlike the int user_id in SocietyMembersItem and UserListBean.
     */
    private String userid;
    private String myuserid;
    private int isgroup;
    private String nickname;
    private String userhead;
    private int darenunion;
    private int relation;
    private String content;
    /**
     * time is held as text and is not parsed here.
     */
    private String time;
    private int count;
    /**
     * Marked as the primary key in column id with AssignType.AUTO_INCREMENT, so the library
     * assigns it; an item that has not been saved keeps id 0.
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private int is_vip;
    private String groupid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMyuserid(String myuserid) {
        this.myuserid = myuserid;
    }

    public int getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(int isgroup) {
        this.isgroup = isgroup;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public void setDarenunion(int darenunion) {
        this.darenunion = darenunion;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setId(int id) {
        this.id = id;
    }
}
