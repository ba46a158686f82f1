/*
 * Read-only user entry like RewardUserNew with an added int price, reachable only through getters.
 */
package com.evsavio.appsdk.modle.global.reward;

public class RewardUserVIP {
    private int user_id;
    private String user_head;
    private int price;
    private int verified;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getPrice() {
        return price;
    }

    public int getVerified() {
        return verified;
    }
}
