/*
 * Holds a role string, a user name and an int userId; nothing in this class assigns role, while
 * user_name and userId can be set through their setters.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class ComicRole extends DataModel {
    private String role;
    private String user_name;
    private int userId;

    public String getRole() {
        return role;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
