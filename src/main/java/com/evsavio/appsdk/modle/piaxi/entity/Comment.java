/*
 * Carries fields beyond those XProtocol holds. The six constructors take growing argument lists:
 * each forwards type and value to the superclass, and from the second on also uid and uname. Each
 * then sets whichever of image, pl, cp and badge it takes. Fields it does not take stay null, or 0
 * for cp.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 评论
 *
 */
public class Comment extends XProtocol {
    private String image;
    private String pl;
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新
    private String badge;

    public Comment(int type, String value) {
        super(type, value);
    }

    public Comment(int type, String value, String uid, String uname) {
        super(type, value, uid, uname);
    }

    public Comment(int type, String value, String uid, String uname, String pl) {
        super(type, value, uid, uname);
        this.pl = pl;
    }

    public Comment(int type, String value, String uid, String uname, String image, String pl) {
        super(type, value, uid, uname);
        this.image = image;
        this.pl = pl;
    }

    public Comment(int type, String value, String uid, String uname, String image, String pl, int cp) {
        super(type, value, uid, uname);
        this.image = image;
        this.pl = pl;
        this.cp = cp;
    }


    public Comment(int type, String value, String uid, String uname, String image, String pl, int cp, String badge) {
        super(type, value, uid, uname);
        this.image = image;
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

    public void setCp(int cp) {
        this.cp = cp;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    /**
     * This is a free slot for any extra object tied to this instance. No constructor sets it, so
     * it is null until setObject is called.
     */
    private Object object;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Object getObject() {
        return object;
    }

    /**
     * The setter accepts any reference with no type check, so callers must cast what getObject
     * returns back to the type they stored.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
