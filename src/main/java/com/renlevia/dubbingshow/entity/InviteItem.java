/*
 * Read-only nickname and headsmall pair; with no setters, both stay null unless filled by
 * reflection.
 */
package com.renlevia.dubbingshow.entity;

public class InviteItem {
    private String nickname;
    private String headsmall;

    public String getNickname() {
        return nickname;
    }

    public String getHeadsmall() {
        return headsmall;
    }
}
