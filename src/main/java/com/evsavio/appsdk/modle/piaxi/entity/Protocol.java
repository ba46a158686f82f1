/*
 * A base class holding an int t and a String v, which subclasses fill through the two-argument
 * constructor.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

import com.evsavio.appsdk.modle.DataModel;

public class Protocol extends DataModel {
    private int t;
    private String v;

    /**
     * Leaves t at 0 and v null.
     */
    public Protocol() {
    }

    public Protocol(int type, String value) {
        this.t = type;
        this.v = value;
    }

    public int getT() {
        return t;
    }

    public String getV() {
        return v;
    }
}
