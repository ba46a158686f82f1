/*
 * Holds two lists: comic entries as ComicListBean and categories as ComicClassListBean, each a
 * title with an int id. No field anywhere in the file has a setter. The list getters return the
 * stored List references directly, so a caller that edits a returned list changes this object, and
 * a getter returns null if its list was never set.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class CourceHomeListItem extends DataModel {
    private List<ComicListBean> comic_list;
    private List<ComicClassListBean> comic_class_list;

    public List<ComicListBean> getComic_list() {
        return comic_list;
    }

    public List<ComicClassListBean> getComic_class_list() {
        return comic_class_list;
    }

    /**
     * Per-comic summary; class_list holds plain strings, and is_new and is_end are stored as ints
     * rather than booleans, next to three separate counters: play_count, use_count and count.
     */
    public static class ComicListBean {
        private int id;
        private String title;
        private String img_url;
        private int update_num;
        private List<String> class_list;
        private String union_name;
        private int is_new;
        private int is_end;
        private int play_count;
        private int use_count;
        private int count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getUpdate_num() {
            return update_num;
        }

        public List<String> getClass_list() {
            return class_list;
        }

        public String getUnion_name() {
            return union_name;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getIs_end() {
            return is_end;
        }

        public int getPlay_count() {
            return play_count;
        }

        public int getUse_count() {
            return use_count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Minimal category entry pairing a title with an int id.
     */
    public static class ComicClassListBean {
        private String title;
        private int id;

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }
    }
}
