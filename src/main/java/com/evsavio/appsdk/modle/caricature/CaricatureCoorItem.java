/*
 * Mutable record of a name, a role and a user id; the constructor sets all three, and each can be
 * changed later through its setter.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class CaricatureCoorItem extends DataModel {
    private String name;
    private String role;
    private int userId;

    /**
     * No no-argument constructor is declared, so code that creates an instance must supply all
     * three values.
     */
    public CaricatureCoorItem(String name, String role, int userId) {
        this.name = name;
        this.role = role;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
