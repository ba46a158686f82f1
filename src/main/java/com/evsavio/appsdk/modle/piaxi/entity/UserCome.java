/*
 * Keeps two counts, lcount and uvcount, plus pl, cp and badge on top of XProtocol. Each of the six
 * constructors accepts a superset of the previous one's arguments. The counts can later change
 * through their setters and badge through setBadge. pl and cp are fixed at construction because
 * they have only getters.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 用户进入直播间
 *
 */

public class UserCome extends XProtocol {
    private int lcount;
    private int uvcount;
    private String pl;
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新
    private String badge;

    public UserCome(int type, String value) {
        super(type, value);
    }

    public UserCome(int type, String value, String uid, String uname) {
        super(type, value, uid, uname);
    }

    /**
     * Sets lcount only; uvcount and cp stay 0 and pl and badge stay null.
     */
    public UserCome(int type, String value, String uid, String uname, int lcount) {
        super(type, value, uid, uname);
        this.lcount = lcount;
    }

    public UserCome(int type, String value, String uid, String uname, int lcount, String pl) {
        super(type, value, uid, uname);
        this.lcount = lcount;
        this.pl = pl;
    }


    /**
     * This is the first constructor that takes uvcount, and it goes between lcount and pl. So a
     * call with (t, v, uid, name, 3, 10, pl, 1) sets lcount 3, uvcount 10 and cp 1, and badge
     * stays null.
     */
    public UserCome(int type, String value, String uid, String uname, int lcount, int uvcount, String pl, int cp) {
        super(type, value, uid, uname);
        this.lcount = lcount;
        this.uvcount = uvcount;
        this.pl = pl;
        this.cp = cp;
    }

    public UserCome(int type, String value, String uid, String uname, int lcount, int uvcount, String pl, int cp, String badge) {
        super(type, value, uid, uname);
        this.lcount = lcount;
        this.uvcount = uvcount;
        this.pl = pl;
        this.cp = cp;
        this.badge = badge;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getCp() {
        return cp;
    }


    public String getPl() {
        return pl;
    }


    public int getLcount() {
        return lcount;
    }

    public void setLcount(int lcount) {
        this.lcount = lcount;
    }

    public int getUvcount() {
        return uvcount;
    }

    public void setUvcount(int uvcount) {
        this.uvcount = uvcount;
    }
}
