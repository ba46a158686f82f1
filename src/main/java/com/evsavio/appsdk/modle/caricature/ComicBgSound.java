/*
 * Background sound entry: title, a float time, type, url and id are read-only, while playing is
 * the only mutable field.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class ComicBgSound extends DataModel {
    private String title;
    private float time;
    /**
     * Starts as false and changes only through setPlaying.
     */
    private boolean playing;
    private int type;
    private String url;
    private int id;

    public String getTitle() {
        return title;
    }

    public float getTime() {
        return time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }
}
