/*
 * Adds list-screen state to a FastSourceItem: a playback status drawn from the STATUS_ constants,
 * a position, a type position and a checked flag, all set by the constructor or setters.
 */
package com.evsavio.appsdk.modle;

public class FastSourceItemExtend extends FastSourceItem {
    public final static int STATUS_NORMAL = 0;
    public final static int STATUS_DOWNLOADING = 1;

    public final static int STATUS_PLAYING = 2;

    public final static int STATUS_PAUSE = 3;

    /**
     * New items start as STATUS_NORMAL (0); setStatus accepts any int without checking it against
     * the four constants.
     */
    private int status = STATUS_NORMAL;

    public int getType_positon() {
        return type_positon;
    }


    public void setType_positon(int type_positon) {
        this.type_positon = type_positon;
    }

    private int type_positon = 0;

    private int postion = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;

    }


    private boolean isChecked = false;

    public FastSourceItemExtend(int postion, boolean isChecked) {
        this.postion = postion;
        this.isChecked = isChecked;
    }


    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
