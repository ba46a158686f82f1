package com.renlevia.dubbingshow.entity;

public class ModuleItem {
    private String box;
    private int boxId;
    private String headTitle;

    public String getBox() {
        return box;
    }

    public int getBoxId() {
        return boxId;
    }

    public String getHeadTitle() {
        return headTitle;
    }
}
