/*
 * Holds a name string and an int gender code, both read only through getters.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class Role extends DataModel {
    private int gender;
    private String name;

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }
}
