package com.renlevia.dubbingshow.entity;

public class TopicArticletItem {
    private int type;
    private Follow follow;

    public int getType() {
        return type;
    }

    public Follow getFollow() {
        return follow;
    }
}
