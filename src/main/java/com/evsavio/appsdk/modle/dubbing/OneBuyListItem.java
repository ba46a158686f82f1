/*
 * Read-only participant row: avatar, verified value, name, cp_value, user id, join count and a
 * time string. time is kept as text, so sorting rows by time needs parsing first; no field has a
 * setter.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

public class OneBuyListItem extends DataModel {
    private String user_head;
    private int verified;
    private String user_name;
    private int cp_value;
    private int user_id;
    private int join_count;
    private String time;

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getCp_value() {
        return cp_value;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getJoin_count() {
        return join_count;
    }

    public String getTime() {
        return time;
    }
}
