/*
 * A Protocol that adds an int uid and a second int type. For example, new SetManage(2, v, 10, 5)
 * gives getT() 2 and getType() 5.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class SetManage extends Protocol {
    private int uid;
    private int type;

    public SetManage(int type, String value, int uid, int type1) {
        super(type, value);
        this.uid = uid;
        this.type = type1;
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }
}
