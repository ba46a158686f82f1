/*
 * Mutable record of one audio clip: a URL, four float mix levels, volume, time and position, plus
 * index, read, tag and mix_id ints and id, role and uid strings. Most fields come in getter and
 * setter pairs, but tag_url, role and uid have only getters, so callers cannot change them through
 * this class. Every field is a primitive or a String, so a clone made through clone() shares no
 * mutable state declared in this class with its source.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class Comic_Audio extends DataModel implements Cloneable {
    private String url;
    /**
     * mix_bs, mix, mix_kj and mix_hs are four independent float levels; no setter clamps or checks
     * their range, so any float, including negative values, is stored as given.
     */
    private float mix_bs;
    private float mix;
    private float mix_kj;
    private float mix_hs;
    private float volume;
    private int index;
    /**
     * id is a String while mix_id is an int, and nothing in this class keeps the two in step.
     */
    private String id;
    private int tag;
    private int mix_id;
    private String tag_url;
    private float time;
    private int read;
    private float position;
    private String role;
    private String uid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getMix_bs() {
        return mix_bs;
    }

    public void setMix_bs(float mix_bs) {
        this.mix_bs = mix_bs;
    }

    public float getMix() {
        return mix;
    }

    public void setMix(float mix) {
        this.mix = mix;
    }

    public float getMix_kj() {
        return mix_kj;
    }

    public void setMix_kj(float mix_kj) {
        this.mix_kj = mix_kj;
    }

    public float getMix_hs() {
        return mix_hs;
    }

    public void setMix_hs(float mix_hs) {
        this.mix_hs = mix_hs;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getMix_id() {
        return mix_id;
    }

    public void setMix_id(int mix_id) {
        this.mix_id = mix_id;
    }

    public String getTag_url() {
        return tag_url;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public String getRole() {
        return role;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Delegates to the superclass clone; with Object.clone this gives a shallow field-by-field
     * copy, which is permitted only because the class implements Cloneable. Callers can then
     * change the copy's volume or position without touching the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
