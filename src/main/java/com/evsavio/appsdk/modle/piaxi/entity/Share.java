/*
 * Adds pl, cp and badge to XProtocol, read only through getters. Of the four constructors, only
 * the seven-argument one sets cp and badge. The others leave cp at 0 and badge null, and the first
 * two leave pl null too.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 直播间分享
 *
 */
public class Share extends XProtocol {

    private String pl;
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新
    private String badge;

    public Share(int type, String value) {
        super(type, value);
    }

    public Share(int type, String value, String uid, String uname) {
        super(type, value, uid, uname);
    }

    public Share(int type, String value, String uid, String uname, String pl) {
        super(type, value, uid, uname);
        this.pl = pl;
    }

    public Share(int type, String value, String uid, String uname, String pl, int cp, String badge) {
        super(type, value, uid, uname);
        this.pl = pl;
        this.cp = cp;
        this.badge = badge;
    }

    public String getBadge() {
        return badge;
    }

    public int getCp() {
        return cp;
    }

    public String getPl() {
        return pl;
    }
}
