/*
 * Read-only entry for one user: an id, a name, a head image string, and integer is_vip and
 * verified values.
 */
package com.evsavio.appsdk.modle.blacklist;

public class BlackListDetail {
    private int user_id;
    private String user_name;
    private String user_head;
    private int is_vip;
    private int verified;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getVerified() {
        return verified;
    }
}
