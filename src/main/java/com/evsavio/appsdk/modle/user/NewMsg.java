/*
 * Summary of a new message for one conversation: content, count, group flag, name, relation,
 * avatar, target id, date, and vip and verified values. Every field except verified can be both
 * read and written.
 */
package com.evsavio.appsdk.modle.user;

import com.evsavio.appsdk.modle.DataModel;

public class NewMsg extends DataModel {
    private String content;
    private int count;
    /**
     * is_group is written with an underscore, unlike isgroup in ConversationItem, so code copying
     * between the two must match the names by hand.
     */
    private int is_group;
    private String name;
    private int relation;
    private String avatar;
    /**
     * to_id and date are kept as Strings; no id or date parsing happens here.
     */
    private String to_id;
    private String date;
    private int is_vip;
    private int verified;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
