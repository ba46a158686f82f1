package com.evsavio.appsdk.modle.piaxi.entity;

public class XProtocol extends Protocol {
    private String uid;
    private String uname;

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
}
