/*
 * Holds a single url string, which has a getter and no setter.
 */
package com.evsavio.appsdk.modle.banner;

public class Banner {
    private String url;

    public String getUrl() {
        return url;
    }
}
