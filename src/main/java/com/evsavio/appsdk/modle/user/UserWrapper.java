/*
 * Pairs a User with its UserExtra as two references fixed in the constructor; either can be null
 * if null is passed.
 */
package com.evsavio.appsdk.modle.user;

import com.evsavio.appsdk.modle.DataModel;

public class UserWrapper extends DataModel {
    private User user;
    private UserExtra userExtra;

    public UserWrapper(User user, UserExtra userExtra) {
        this.user = user;
        this.userExtra = userExtra;
    }

    public User getUser() {
        return user;
    }

    public UserExtra getUserExtra() {
        return userExtra;
    }
}
