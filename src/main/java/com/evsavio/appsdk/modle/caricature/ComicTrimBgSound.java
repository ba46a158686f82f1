/*
 * Serializable description of one background track placed in a comic: its id, title, url, time,
 * volume, effect, position and begin offset. The single constructor sets all eight fields. Getters
 * and setters then read or change each field independently, and toString prints every field.
 */
package com.evsavio.appsdk.modle.caricature;

import java.io.Serializable;

/**
 * 背景音乐
 */
public class ComicTrimBgSound implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 4006734274883954979L;
    private int id;         //背景音乐id
    private String title;  //背景音乐
    private float time;     //时间
    /**
     * The initial values of 1f here and 0f on begin are always overwritten by the only
     * constructor.
     */
    private float volume = 1f; //音量
    private int effect;
    private float position; //在漫画中的位置
    private String url;
    private float begin = 0f; //开始的时间

    /**
     * begin comes before url at the end of the argument list. time, volume, position and begin are
     * all floats, so passing them in the wrong order still compiles.
     */
    public ComicTrimBgSound(int id, String title, float time, float volume, int effect, float position, float begin, String url) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.volume = volume;
        this.effect = effect;
        this.position = position;
        this.begin = begin;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public float getBegin() {
        return begin;
    }

    public void setBegin(float begin) {
        this.begin = begin;
    }

    @Override
    public String toString() {
        return "ComicTrimBgSound{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", time=" + time +
                ", volume=" + volume +
                ", effect=" + effect +
                ", position=" + position +
                ", url='" + url + '\'' +
                ", begin=" + begin +
                '}';
    }
}
