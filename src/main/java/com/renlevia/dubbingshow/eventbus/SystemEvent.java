/*
 * Immutable event holding an int type; TYPE_QUIT is -1 and other values pass through unchecked.
 */
package com.renlevia.dubbingshow.eventbus;

/**
 * 系统事件，如退出登录
 */
public class SystemEvent {
    public static final int TYPE_QUIT = -1;

    private int type;

    public SystemEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
