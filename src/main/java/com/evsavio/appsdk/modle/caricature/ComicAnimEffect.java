/*
 * Effect record whose effect id, start time and duration are ints set by the constructor, with x,
 * y, w and h kept as strings.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class ComicAnimEffect extends DataModel {
    private int effect;
    private int startTime;
    private int time;
    /**
     * x, y, w and h have no setter and the constructor does not set them, so they stay null on
     * instances it builds.
     */
    private String x;
    private String y;
    private String w;
    private String h;

    public ComicAnimEffect(int effect, int startTime, int time) {
        this.effect = effect;
        this.startTime = startTime;
        this.time = time;
    }

    public int getEffect() {
        return effect;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTime() {
        return time;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }
}
