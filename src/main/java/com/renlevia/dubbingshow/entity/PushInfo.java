/*
 * Mutable type and status ints with plain getters and setters; both read 0 until set.
 */
package com.renlevia.dubbingshow.entity;

public class PushInfo {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
