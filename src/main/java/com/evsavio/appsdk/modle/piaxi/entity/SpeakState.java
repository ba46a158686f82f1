/*
 * A Protocol that adds a uid, held as a String and set only by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class SpeakState extends Protocol {
    private String uid;

    public SpeakState(int type, String value, String uid) {
        super(type, value);
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
