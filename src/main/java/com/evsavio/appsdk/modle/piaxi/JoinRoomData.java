/*
 * Mutable data holder with two strings, live_token and nim_msg, each read and written through a
 * plain getter and setter.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class JoinRoomData extends DataModel{

    /**
     * These fields are package-private, so same-package classes can read them directly.
     */
    String live_token;
    String nim_msg;

    public String getLive_token() {
        return live_token;
    }

    public void setLive_token(String live_token) {
        this.live_token = live_token;
    }

    public String getNim_msg() {
        return nim_msg;
    }

    public void setNim_msg(String nim_msg) {
        this.nim_msg = nim_msg;
    }
}
