/*
 * Immutable pair of width and height; the constructor accepts any ints, including zero or negative
 * values.
 */
package com.evsavio.appsdk.modle.util;

public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
