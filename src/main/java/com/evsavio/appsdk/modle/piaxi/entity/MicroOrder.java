/*
 * Keeps uimg, pl, vf, cp and badge on top of XProtocol, each with a getter and setter. Of its two
 * constructors, only the nine-argument one passes uid and uname to the superclass and sets cp, vf
 * and badge. Note the argument order there: cp comes before vf.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 连麦申请
 *
 */

public class MicroOrder extends XProtocol {


    private String uimg;
    private String pl;
    private int vf;//是否为官方认证用户    0非认证用户 1：官方认证用户
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新
    private String badge;

    /**
     * Calls the two-argument superclass constructor, so uid and uname are not set here. vf and cp
     * stay 0 and badge stays null unless the setters are used later.
     */
    public MicroOrder(int type, String value, String uimg, String pl) {
        super(type, value);
        this.uimg = uimg;
        this.pl = pl;
    }

    public MicroOrder(int type, String value, String uid, String uname, String uimg, String pl,int cp,int vf,String badge) {
        super(type, value, uid, uname);
        this.uimg = uimg;
        this.pl = pl;
        this.cp = cp;
        this.vf = vf;
        this.badge = badge;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getVf() {
        return vf;
    }

    public void setVf(int vf) {
        this.vf = vf;
    }

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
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

    /**
     * Reads uname, uid, v and t through superclass getters; vf, cp and badge are left out of the
     * string.
     */
    @Override
    public String toString() {
        return "MicroOrder{" +
                "uimg='" + uimg + '\'' +
                ", pl='" + pl + '\'' +
                ", uname='" + getUname() + '\'' +
                ", uid='" + getUid() + '\'' +
                ", v='" + getV() + '\'' +
                ", t='" + getT() + '\'' +
                '}';
    }
}
