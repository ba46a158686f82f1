/*
 * Message row for afinal's sqlite mapping, keyed by sm_id through the Id annotation; date and
 * content are read-only here and filled by reflection.
 */
package com.renlevia.dubbingshow.entity;

import net.tsz.afinal.annotation.sqlite.Id;

public class SysMsg {
    @Id(column = "sm_id")
    private int sm_id;
    private String date;
    private String content;

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
