/*
 * Stores name and uid from the constructor; nick_name and userId have getters but are never
 * assigned by this class.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.DataModel;

public class CircleUserItem extends DataModel {
    private String nick_name;
    private int userId;
    private String name;
    private int uid;

    public CircleUserItem(String name, int uid) {
        this.name = name;
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getUserId() {
        return userId;
    }
}
