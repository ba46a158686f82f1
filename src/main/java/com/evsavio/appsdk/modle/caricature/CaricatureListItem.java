/*
 * Holds a list of ComicListBean entries together with is_official, union_id and is_exist_union.
 * Only union_id can be changed in place. Each ComicListBean is a read-only entry with ids, a
 * title, an image url, a film id, a list of ComicRole, status values and a date.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class CaricatureListItem extends DataModel {
    private List<ComicListBean> comic_list;
    private int is_official;
    private int union_id;
    private int is_exist_union;

    public List<ComicListBean> getComic_list() {
        return comic_list;
    }

    public int getIs_official() {
        return is_official;
    }

    public int getUnion_id() {
        return union_id;
    }

    public void setUnion_id(int union_id) {
        this.union_id = union_id;
    }

    public int getIs_exist_union() {
        return is_exist_union;
    }

    /**
     * Static nested class, so instances can be created without an outer CaricatureListItem.
     */
    public static class ComicListBean {
        private int id;
        private String title;
        private String img_url;
        /**
         * film_id is a String, while id and comic_id are ints.
         */
        private String film_id;
        private int comic_id;
        /**
         * Starts as null; callers must check it before iterating.
         */
        private List<ComicRole> roles;
        private int is_new_dub;
        private int status;
        /**
         * The date stays a string and is never parsed here.
         */
        private String date;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getFilm_id() {
            return film_id;
        }

        public int getComic_id() {
            return comic_id;
        }

        public List<ComicRole> getRoles() {
            return roles;
        }

        public int getIs_new_dub() {
            return is_new_dub;
        }

        public int getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
