/*
 * Read-only box, boxId and headTitle, set only by reflection; unset ints read 0 and the title
 * null.
 */
package com.renlevia.dubbingshow.entity;

public class ModuleItem {
    private int box;
    private int boxId;
    private String headTitle;

    public int getBox() {
        return box;
    }

    public int getBoxId() {
        return boxId;
    }

    public String getHeadTitle() {
        return headTitle;
    }
}
