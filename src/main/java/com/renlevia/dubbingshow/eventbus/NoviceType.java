/*
 * Event holding an int type, with TypeNew 1 and TypeOld 2 as named values; any int is accepted.
 */
package com.renlevia.dubbingshow.eventbus;

/**
 * 新手引导：新用户或老用户
 */
public class NoviceType {
    public static final int TypeNew = 1;
    public static final int TypeOld = 2;

    private int type;

    public NoviceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
