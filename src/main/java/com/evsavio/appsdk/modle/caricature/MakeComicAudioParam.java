/*
 * TokenParam typed with CaricatureListModel that holds a comic id, a comic page id and five
 * strings: content, sounds, sounds2, effects and zip. Every field has a getter and setter, so
 * values passed to the constructor can be replaced later.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MakeComicAudioParam extends TokenParam<CaricatureListModel>
{
    private int comicId;
    private int comicPageId;
    private String content;
    /**
     * These are plain strings, whereas ComicPageList keeps sounds, sounds2 and effects as typed
     * lists; this class does no conversion between the two forms.
     */
    private String sounds;
    private String sounds2;
    private String effects;
    private String zip;

    public String getEffects() {
        return effects;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public String getSounds() {
        return sounds;
    }

    public void setSounds(String sounds) {
        this.sounds = sounds;
    }

    public String getSounds2() {
        return sounds2;
    }

    public void setSounds2(String sounds2) {
        this.sounds2 = sounds2;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }


    /**
     * Writes zip before effects, unlike the parameter order; the order makes no difference because
     * each step is an independent field write.
     */
    public MakeComicAudioParam(int comicId, int comicPageId, String content, String sounds, String sounds2, String effects,String zip)
    {
        this.comicId = comicId;
        this.comicPageId = comicPageId;
        this.content = content;
        this.sounds = sounds;
        this.sounds2 = sounds2;
        this.zip = zip;
        this.effects = effects;
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public int getComicPageId() {
        return comicPageId;
    }

    public void setComicPageId(int comicPageId) {
        this.comicPageId = comicPageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
