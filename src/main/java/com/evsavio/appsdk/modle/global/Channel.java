/*
 * Read-only pair of a String code and a String name.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.DataModel;

public class Channel extends DataModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
