/*
 * Holds the swipe menu for list rows: buttons are sorted into a left list and a right list by
 * their direction, together with a flag for a transparent background. addItem fills the lists, and
 * getItems returns the list for one side.
 */
package com.renlevia.dubbingshow.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项的侧滑菜单：若干 MenuItem；wannaTransparentBackground 为菜单背景是否透明
 */
public class Menu {

    private final boolean wannaTransparentBackground;
    private final List<MenuItem> leftItems = new ArrayList<MenuItem>();
    private final List<MenuItem> rightItems = new ArrayList<MenuItem>();

    public Menu(boolean wannaTransparentBackground) {
        this.wannaTransparentBackground = wannaTransparentBackground;
    }

    /**
     * Only DIRECTION_RIGHT goes to the right; every other direction value, including unknown ones,
     * goes to the left list, and duplicates are kept in insertion order.
     */
    public void addItem(MenuItem item) {
        if (item.direction == MenuItem.DIRECTION_RIGHT) {
            rightItems.add(item);
        } else {
            leftItems.add(item);
        }
    }

    public boolean isWannaTransparentBackground() {
        return wannaTransparentBackground;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it change the menu.
     */
    public List<MenuItem> getItems(int direction) {
        return direction == MenuItem.DIRECTION_RIGHT ? rightItems : leftItems;
    }
}
