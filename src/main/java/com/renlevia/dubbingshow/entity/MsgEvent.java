/*
 * Carries one boolean flag that defaults to false; the constructor argument, setGlobal and
 * isGlobal all read or write the same field, isLocal.
 */
package com.renlevia.dubbingshow.entity;

public class MsgEvent {
    boolean isLocal;

    public MsgEvent() {
    }

    public MsgEvent(boolean isGlobal) {
        isLocal = isGlobal;
    }

    public boolean isGlobal() {
        return isLocal;
    }

    public void setGlobal(boolean global) {
        isLocal = global;
    }
}
