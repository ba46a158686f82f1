/*
 * An entry is either a bare type and sort pair or, through the Follow constructor, type 1 carrying
 * a Follow.
 */
package com.renlevia.dubbingshow.entity;

public class TopicArticletItem {
    private int type;
    private Follow follow;
    private int sort;

    public TopicArticletItem(int type, int sort) {
        this.type = type;
        this.sort = sort;
    }

    /**
     * Fixes type to 1 and leaves sort at 0.
     */
    public TopicArticletItem(Follow follow) {
        this.type = 1;
        this.follow = follow;
    }

    public int getType() {
        return type;
    }

    public Follow getFollow() {
        return follow;
    }
}
