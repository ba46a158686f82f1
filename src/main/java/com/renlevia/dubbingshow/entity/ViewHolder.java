/*
 * A single-method callback for an item that can start its own playback through play().
 */
package com.renlevia.dubbingshow.entity;

public interface ViewHolder {
    void play();
}
