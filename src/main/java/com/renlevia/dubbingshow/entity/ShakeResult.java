/*
 * Carries the outcome of one shake match: a code, a date, a SourceItem, and two parallel sets of
 * user fields, one prefixed rec_ and one prefixed lau_. Each side has the same shape: an id, name,
 * head, role, gender and darenunion value. Accessors only read or write the matching field.
 * Several fields are declared after their accessors, which Java allows for instance members.
 */
package com.renlevia.dubbingshow.entity;

public class ShakeResult {

    /**
     * rec_userid is declared further down among the accessors, apart from the other rec_ fields.
     */
    private String rec_username;
    private int rec_darenunion;
    private String rec_userhead;
    private String rec_role;

    private int lau_usergender;
    private int rec_usergender;

    public int getLau_darenunion() {
        return lau_darenunion;
    }

    public void setLau_darenunion(int lau_darenunion) {
        this.lau_darenunion = lau_darenunion;
    }

    public int getRec_darenunion() {
        return rec_darenunion;
    }

    public void setRec_darenunion(int rec_darenunion) {
        this.rec_darenunion = rec_darenunion;
    }

    /**
     * Declared below its accessors. Like the other ints, the field still starts at 0.
     */
    private int lau_darenunion;

    public int getRec_usergender() {
        return rec_usergender;
    }

    public void setRec_usergender(int rec_usergender) {
        this.rec_usergender = rec_usergender;
    }

    public int getLau_usergender() {
        return lau_usergender;
    }

    public void setLau_usergender(int lau_usergender) {
        this.lau_usergender = lau_usergender;
    }

    public SourceItem getSourceItem() {
        return sourceItem;
    }

    /**
     * Stores the given reference directly, so later changes to that SourceItem show through
     * getSourceItem.
     */
    public void setSourceItem(SourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }

    private SourceItem sourceItem;

    /**
     * code is a long and date is a plain String. Neither is parsed or range-checked here.
     */
    private long code;
    private String date;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public int getRec_userid() {
        return rec_userid;
    }

    public void setRec_userid(int rec_userid) {
        this.rec_userid = rec_userid;
    }

    private int rec_userid;

    public String getRec_username() {
        return rec_username;
    }

    public void setRec_username(String rec_username) {
        this.rec_username = rec_username;
    }

    public String getRec_userhead() {
        return rec_userhead;
    }

    public void setRec_userhead(String rec_userhead) {
        this.rec_userhead = rec_userhead;
    }

    public String getRec_role() {
        return rec_role;
    }

    public void setRec_role(String rec_role) {
        this.rec_role = rec_role;
    }


    public int getLau_userid() {
        return lau_userid;
    }

    public void setLau_userid(int lau_userid) {
        this.lau_userid = lau_userid;
    }

    public String getLau_username() {
        return lau_username;
    }

    public void setLau_username(String lau_username) {
        this.lau_username = lau_username;
    }

    public String getLau_userhead() {
        return lau_userhead;
    }

    public void setLau_userhead(String lau_userhead) {
        this.lau_userhead = lau_userhead;
    }

    public String getLau_role() {
        return lau_role;
    }

    public void setLau_role(String lau_role) {
        this.lau_role = lau_role;
    }

    /**
     * The lau_ id, name, head and role sit at the end of the class, separate from lau_usergender
     * and lau_darenunion.
     */
    private int lau_userid;
    private String lau_username;
    private String lau_userhead;
    private String lau_role;

}
