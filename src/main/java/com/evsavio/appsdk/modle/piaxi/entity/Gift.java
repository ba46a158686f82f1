/*
 * Alongside the type, value, uid and uname passed up to XProtocol, this class keeps anim, unit,
 * img, gv, gn, pl, uimg, outlid, cp and badge. Each larger constructor repeats the previous one's
 * assignments and adds more fields, so any field the chosen overload omits stays null or 0.
 * toString reports a subset of these fields plus the superclass lid. The nested GiftItemWaper
 * holds unit, uname, uid and a count, and nothing here links it to Gift.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 送出礼物
 *
 */

public class Gift extends XProtocol {
    private int anim;
    private String unit;
    private String img;
    private int gv;
    private String gn;
    private String pl;
    private String uimg;
    private int outlid;//0直播间 1移动端
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新
    private String badge;

    public Gift(int type, String value) {
        super(type, value);
    }

    /**
     * This constructor sets only anim, unit, img and gv. gn, pl, uimg and badge stay null, and
     * outlid and cp stay 0.
     */
    public Gift(int type, String value, String uid, String uname, int anim, String unit, String img, int gv) {
        super(type, value, uid, uname);
        this.unit = unit;
        this.anim = anim;
        this.img = img;
        this.gv = gv;
    }

    /**
     * The twelve-argument form adds gn, pl, outlid and uimg, but leaves cp at 0 and badge null.
     */
    public Gift(int type, String value, String uid, String uname, int anim, String unit, String img, int gv, String gn, String pl, int outlid, String uimg) {
        super(type, value, uid, uname);
        this.unit = unit;
        this.anim = anim;
        this.img = img;
        this.gv = gv;
        this.gn = gn;
        this.pl = pl;
        this.outlid = outlid;
        this.uimg = uimg;
    }


    /**
     * This form is the same as the twelve-argument one plus cp; badge still stays null.
     */
    public Gift(int type, String value, String uid, String uname, int anim, String unit, String img, int gv, String gn, String pl, int outlid, String uimg, int cp) {
        super(type, value, uid, uname);
        this.anim = anim;
        this.unit = unit;
        this.img = img;
        this.gv = gv;
        this.gn = gn;
        this.pl = pl;
        this.outlid = outlid;
        this.uimg = uimg;
        this.cp = cp;
    }


    /**
     * This fullest form is the only constructor that sets badge. There is no setBadge, so badge is
     * fixed at construction.
     */
    public Gift(int type, String value, String uid, String uname, int anim, String unit, String img, int gv, String gn, String pl, int outlid, String uimg, int cp, String badge) {
        super(type, value, uid, uname);
        this.anim = anim;
        this.unit = unit;
        this.img = img;
        this.gv = gv;
        this.gn = gn;
        this.pl = pl;
        this.outlid = outlid;
        this.uimg = uimg;
        this.cp = cp;
        this.badge = badge;
    }

    public String getBadge() {
        return badge;
    }

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }

    public int getOutlid() {
        return outlid;
    }

    public void setOutlid(int outlid) {
        this.outlid = outlid;
    }

    public int getGv() {
        return gv;
    }

    public void setGv(int gv) {
        this.gv = gv;
    }

    public int getAnim() {
        return anim;
    }

    public void setAnim(int anim) {
        this.anim = anim;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        // gv and outlid are printed inside quotes although both are ints, so a gv of 5 shows as
        // gv='5'. uname, uid, uimg, cp and badge are not printed, while lid comes from the
        // superclass getter.
        return "Gift{" +
                "anim=" + anim +
                ", unit='" + unit + '\'' +
                ", img='" + img + '\'' +
                ", gv='" + gv + '\'' +
                ", gn='" + gn + '\'' +
                ", pl='" + pl + '\'' +
                ", outlid='" + outlid + '\'' +
                ", lid='" + getLid() + '\'' +
                '}';
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }

    /**
     * This is a plain mutable holder built with the implicit no-argument constructor and filled
     * through setters. Its strings start null and count starts at 0.
     */
    public static class GiftItemWaper {

        private String unit;
        private String uname;
        private String uid;
        private int count;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
