/*
 * Serializable holder for a background track's id and title plus four float mix levels, exposed
 * only through plain getters and setters. The mix fields stay at 0 until set, and nothing here
 * checks their range.
 */
package com.evsavio.appsdk.modle.caricature;

import java.io.Serializable;

/**
 * 背景音乐混合声音
 */
public class ComicMixsBgSound implements Serializable {
    private int id;         //背景音乐id
    private String title;  //背景音乐
    /**
     * mix, mix_kj, mix_hs and mix_bs are independent values; no setter ties one to another.
     */
    private float mix;
    private float mix_kj;
    private float mix_hs;
    private float mix_bs;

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

    public float getMix_bs() {
        return mix_bs;
    }

    public void setMix_bs(float mix_bs) {
        this.mix_bs = mix_bs;
    }
}
