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
        private String film_id;
        private int sort;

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

        public String getFilm_id() {
            return film_id;
        }

        public int getSort() {
            return sort;
        }

        private int comic_id;
        private List<ComicRole> roles;
        private int is_new_dub;
        private int status;
        private String date;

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
