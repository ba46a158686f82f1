/*
 * A Protocol that adds uid, uname and lid strings, each changeable through a setter. Neither
 * constructor sets lid.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class XProtocol extends Protocol {
    private String uid;
    private String uname;
    private String lid;

    /**
     * Leaves uid, uname and lid null until their setters are called.
     */
    public XProtocol(int type, String value) {
        super(type, value);
    }

    public XProtocol(int type, String value, String uid, String uname) {
        super(type, value);
        this.uid = uid;
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }
}
