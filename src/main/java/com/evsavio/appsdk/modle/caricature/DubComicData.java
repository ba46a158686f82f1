/*
 * Serializable holder grouping comic and list ids, an image URL, a role string, a title and a
 * union user id with lists of pages, sound classes, background sounds, system sounds, roles and
 * mixes. Each field has a plain getter and setter that store or return the reference as given, and
 * lists never set stay null. The page list holds ComicPageList objects, which are serializable
 * too, so serializing this object walks down into every page and that page's own lists.
 */
package com.evsavio.appsdk.modle.caricature;

import java.io.Serializable;
import java.util.List;

public class DubComicData implements Serializable {
    /**
     * Fixed serialization version id; altering it stops copies serialized earlier from
     * deserializing.
     */
    private static final long serialVersionUID = 7304034950483396022L;
    private int comic_id;
    private String img_url;
    /**
     * role is a single String, while roles below is a list of RoleExtend; the two are set
     * independently and nothing keeps them in step.
     */
    private String role;
    private int comic_list_id;
    private String title;
    private int union_userId;
    private List<ComicPageList> comic_page_list;
    private List<ComicSoundClass> sound_class_list;
    private List<ComicTrimBgSound> background_sounds;
    private List<SysSound> sys_sounds;
    private List<RoleExtend> roles;
    private List<ComicMixsBgSound> mixs;

    public List<ComicSoundClass> getSound_class_list() {
        return sound_class_list;
    }

    public void setSound_class_list(List<ComicSoundClass> sound_class_list) {
        this.sound_class_list = sound_class_list;
    }

    public List<ComicMixsBgSound> getMixs() {
        return mixs;
    }

    public void setMixs(List<ComicMixsBgSound> mixs) {
        this.mixs = mixs;
    }

    public int getUnion_userId() {
        return union_userId;
    }

    public void setUnion_userId(int union_userId) {
        this.union_userId = union_userId;
    }

    public List<SysSound> getSys_sounds() {
        return sys_sounds;
    }

    public void setSys_sounds(List<SysSound> sys_sounds) {
        this.sys_sounds = sys_sounds;
    }

    public List<RoleExtend> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleExtend> roles) {
        this.roles = roles;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public List<ComicPageList> getComic_page_list() {
        return comic_page_list;
    }

    public void setComic_page_list(List<ComicPageList> comic_page_list) {
        this.comic_page_list = comic_page_list;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getComic_list_id() {
        return comic_list_id;
    }

    public void setComic_list_id(int comic_list_id) {
        this.comic_list_id = comic_list_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ComicTrimBgSound> getBackground_sounds() {
        return background_sounds;
    }

    public void setBackground_sounds(List<ComicTrimBgSound> background_sounds) {
        this.background_sounds = background_sounds;
    }
}
