/*
 * Describes one immutable swipe-menu button: width, text with color and size, or an icon, and the
 * side it sits on. Instances come only from Builder, whose setters return the builder for
 * chaining; build copies the current values, so one builder can produce several items.
 */
package com.renlevia.dubbingshow.sdlv;

import android.graphics.drawable.Drawable;

/**
 * 列表项侧滑菜单的一个按钮：宽度、文字（颜色、字号）或图标，direction 1 在左边、-1 在右边
 */
public class MenuItem {
    /**
     * Menu checks only for DIRECTION_RIGHT and treats every other value as left.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public final int width;
    public final String text;
    public final int textColor;
    public final int textSize;
    public final Drawable icon;
    public final int direction;

    /**
     * Private, so every item goes through Builder and all fields are final once built.
     */
    private MenuItem(Builder builder) {
        this.width = builder.width;
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.icon = builder.icon;
        this.direction = builder.direction;
    }

    public static class Builder {
        /**
         * Fields left unset stay at 0 or null in the built item.
         */
        private int width;
        private String text;
        private int textColor;
        private int textSize;
        private Drawable icon;
        /**
         * Items are left-side unless setDirection is called.
         */
        private int direction = DIRECTION_LEFT;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Each call makes a new item from the current builder values, so later setter calls do not
         * affect items already built.
         */
        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
