/*
 * Holds a single int id that can be read through getId but is never set in this class.
 */
package com.evsavio.appsdk.modle.draft;

public class SimpleData {
    private int id;

    public int getId() {
        return id;
    }
}
