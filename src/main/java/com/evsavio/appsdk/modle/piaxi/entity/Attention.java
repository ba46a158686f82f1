/*
 * Holds extra fields on top of what XProtocol keeps. Each constructor passes type and value to the
 * superclass, and three of the four also pass uid and uname; it then stores the extra fields it
 * takes. Fields a constructor does not take stay null, and cp stays 0.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 关注
 *
 */

public class Attention extends XProtocol {
    private String uimg;
    private String pl;
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新
    private String badge;

    public Attention(int type, String value) {
        super(type, value);
    }

    public Attention(int type, String value, String uid, String uname) {
        super(type, value, uid, uname);
    }

    public Attention(int type, String value, String uid, String uname, String uimg, String pl) {
        super(type, value, uid, uname);
        this.uimg = uimg;
        this.pl = pl;
    }

    /**
     * This is the only way to set cp, since there is no setCp. Every other constructor leaves cp
     * at 0 and badge null until setBadge is called.
     */
    public Attention(int type, String value, String uid, String uname, String uimg, String pl, int cp, String badge) {
        super(type, value, uid, uname);
        this.uimg = uimg;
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

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }
}
