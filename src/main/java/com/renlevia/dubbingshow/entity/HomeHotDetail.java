/*
 * Groups two lists in one object, banner_list of Banner and film_list of HotFilmItem; both stay
 * null unless reflection fills them, so callers check before iterating.
 */
package com.renlevia.dubbingshow.entity;

import java.util.List;

public class HomeHotDetail {
    private List<Banner> banner_list;
    private List<HotFilmItem> film_list;

    public List<Banner> getBanner_list() {
        return banner_list;
    }

    public List<HotFilmItem> getFilm_list() {
        return film_list;
    }

    /**
     * Static, so a Banner can be created without a HomeHotDetail instance; each one holds url,
     * type, value, user_id and img_url, read-only.
     */
    public static class Banner {
        private String url;
        private int type;
        private String value;
        private int user_id;
        private String img_url;

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
