/*
 * Groups a total value with the list of GiftContribute entries; users is null until set, and
 * total_value starts at 0.
 */
package com.evsavio.appsdk.modle.gift;

import java.util.List;

public class GiftContributeData {

    private int total_value;
    private List<GiftContribute> users;

    public int getTotal_value() {
        return total_value;
    }

    public void setTotal_value(int total_value) {
        this.total_value = total_value;
    }

    public List<GiftContribute> getUsers() {
        return users;
    }

    public void setUsers(List<GiftContribute> users) {
        this.users = users;
    }

}
