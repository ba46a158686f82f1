/*
 * Keeps uimg, an integer pl and cp on top of XProtocol, with a getter and setter for each. The
 * three constructors differ in whether uid and uname reach the superclass and whether cp is set;
 * where it is not set, cp stays 0.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 上下麦
 *
 */

public class MicroState extends XProtocol {

    private String uimg;
    /**
     * pl is an int here, while the sibling event classes keep pl as a String, so code reading
     * these events must not treat the two alike.
     */
    private int pl; //0下麦 1上麦
    private int cp = 0; // 可截图强制刷新（未读取过时）    0：不刷新 1：刷新

    public MicroState(int type, String value, int pl, String uimg) {
        super(type, value);
        this.pl = pl;
        this.uimg = uimg;
    }


    public MicroState(int type, String value, String uid, String uname, int pl, String uimg) {
        super(type, value, uid, uname);
        this.pl = pl;
        this.uimg = uimg;
    }


    public MicroState(int type, String value, String uid, String uname, int pl, String uimg, int cp) {
        super(type, value, uid, uname);
        this.uimg = uimg;
        this.pl = pl;
        this.cp = cp;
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

    public int getPl() {
        return pl;
    }

    public void setPl(int pl) {
        this.pl = pl;
    }

    /**
     * Delegates entirely to the superclass and adds none of uimg, pl or cp itself.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
