/*
 * A Protocol that adds the strings rtime, rid and uname, plus objectId and objectType. The
 * five-argument constructor sets the first three, while objectId and objectType are set only
 * through setters.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class RedPacket extends Protocol {
    private String rtime;
    private String rid;
    private String uname;
    private String objectId;
    private int objectType;

    /**
     * Leaves every field, including Protocol's t and v, at 0 or null. Setters can then fill rtime,
     * rid, objectId and objectType, but uname has no setter and stays null.
     */
    public RedPacket() {
    }

    public RedPacket(int type, String value, String rtime, String rid, String uname) {
        super(type, value);
        this.rtime = rtime;
        this.rid = rid;
        this.uname = uname;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUname() {
        return uname;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
