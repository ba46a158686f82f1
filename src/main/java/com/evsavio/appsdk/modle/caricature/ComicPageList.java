/*
 * Serializable record for one comic page: ids, a read value, an image URL, a sort value and four
 * lists of audio, sound and effect entries, each read and written through plain accessors. Setters
 * keep the list reference passed in, and lists never set stay null, which toString reports as null
 * rather than failing.
 */
package com.evsavio.appsdk.modle.caricature;

import java.io.Serializable;
import java.util.List;

public class ComicPageList implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4006734274883954942L;
    private int comic_id;
    private int read;
    private String img_url;
    private int comic_list_id;
    private int id;
    private int sort;
    /**
     * Serializing a page also serializes these lists, so it succeeds only if every element's class
     * is itself serializable; an element that is not raises NotSerializableException.
     */
    private List<Comic_Audio> audios;
    /**
     * sounds and sounds2 share the element type SysSound.Sound but are separate lists; the setter
     * for one never touches the other.
     */
    private List<SysSound.Sound> sounds;
    private List<SysSound.Sound> sounds2;
    private List<ComicAnimEffect> effects;

    public List<SysSound.Sound> getSounds() {
        return sounds;
    }

    public void setSounds(List<SysSound.Sound> sounds) {
        this.sounds = sounds;
    }

    public List<SysSound.Sound> getSounds2() {
        return sounds2;
    }

    public void setSounds2(List<SysSound.Sound> sounds2) {
        this.sounds2 = sounds2;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getComic_list_id() {
        return comic_list_id;
    }

    public void setComic_list_id(int comic_list_id) {
        this.comic_list_id = comic_list_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<Comic_Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Comic_Audio> audios) {
        this.audios = audios;
    }

    public List<ComicAnimEffect> getEffects() {
        return effects;
    }

    public void setEffects(List<ComicAnimEffect> effects) {
        this.effects = effects;
    }

    @Override
    public String toString() {
        // Prints list sizes, not contents. A list that is null prints as null. sounds2 is not
        // printed.
        return "ComicPageList{" +
                "comic_id=" + comic_id +
                ", read=" + read +
                ", img_url='" + img_url + '\'' +
                ", comic_list_id=" + comic_list_id +
                ", id=" + id +
                ", sort=" + sort +
                ", audios=" + (audios == null ? null : audios.size()) +
                ", sounds=" + (sounds == null ? null : sounds.size()) +
                ", efffects=" + (effects == null ? null : effects.size()) +
                '}';
    }
}
