/*
 * Read-only pair of a source_id string and an integer user_id.
 */
package com.evsavio.appsdk.modle.art;

public class ArtItem {
    private String source_id;
    private int user_id;

    public String getSource_id() {
        return source_id;
    }

    public int getUser_id() {
        return user_id;
    }
}
