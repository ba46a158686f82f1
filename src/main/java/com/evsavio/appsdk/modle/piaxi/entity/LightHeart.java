/*
 * Adds pl, cp and badge to what XProtocol holds. From the third constructor on, each adds one
 * argument, in the order pl, cp, badge. There are only getters, so these fields are fixed once the
 * object is built; anything a constructor skips stays null, or 0 for cp.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 点亮小心心
 *
 */
public class LightHeart extends XProtocol {


    private String pl;
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新
    private String badge;


    public LightHeart(int type, String value) {
        super(type, value);
    }

    public LightHeart(int type, String value, String uid, String uname) {
        super(type, value, uid, uname);
    }

    public LightHeart(int type, String value, String uid, String uname, String pl) {
        super(type, value, uid, uname);
        this.pl = pl;
    }

    public LightHeart(int type, String value, String uid, String uname, String pl, int cp) {
        super(type, value, uid, uname);
        this.pl = pl;
        this.cp = cp;
    }


    /**
     * This is the only constructor that sets badge; with no setters, a badge cannot be added after
     * construction.
     */
    public LightHeart(int type, String value, String uid, String uname, String pl, int cp, String badge) {
        super(type, value, uid, uname);
        this.pl = pl;
        this.cp = cp;
        this.badge = badge;
    }

    public String getBadge() {
        return badge;
    }

    public String getPl() {
        return pl;
    }

    public int getCp() {
        return cp;
    }
}
