/*
 * Holds a single draft id that has a getter and no setter.
 */
package com.evsavio.appsdk.modle.syncdraft;

public class DraftIds {
    private int id;

    public int getId() {
        return id;
    }
}
