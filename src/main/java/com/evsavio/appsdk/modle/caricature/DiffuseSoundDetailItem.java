/*
 * Nested detail model: the outer object holds an isEnd flag, a rank, one ComicBean describing the
 * comic, one ComicFavoriteBean and a list of ComicListBean entries. ComicBean in turn holds a
 * FromBean made of title, logo and link strings. The only setter in the whole tree is
 * ComicBean.setIs_favorite, so that flag is the one value callers can update in place. Getters
 * hand back the stored objects and list themselves, so changes made through them are shared with
 * this instance.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class DiffuseSoundDetailItem extends DataModel {
    /**
     * isEnd on the outer object is separate from the is_end fields inside ComicBean and
     * ComicListBean; nothing here keeps them in step.
     */
    private int isEnd;
    private ComicFavoriteBean comic_favorite;
    private List<ComicListBean> comic_list;
    private ComicBean comic;
    private int rank;

    public int getIsEnd() {
        return isEnd;
    }

    public ComicFavoriteBean getComic_favorite() {
        return comic_favorite;
    }

    public List<ComicListBean> getComic_list() {
        return comic_list;
    }

    public ComicBean getComic() {
        return comic;
    }

    public int getRank() {
        return rank;
    }

    /**
     * One entry of comic_list; film_id is a String and sort an int, and nothing in this class
     * reorders the list by sort, so it keeps the order it was filled in.
     */
    public static class ComicListBean {
        private int id;
        private String title;
        private String img_url;
        private String union_name;
        private int is_new;
        private int is_end;
        private int play_count;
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

        public String getFilm_id() {
            return film_id;
        }

        public int getSort() {
            return sort;
        }
    }

    public static class ComicBean {
        private String title;
        private String author;
        private int type;
        private String summary;
        private FromBean from;
        private String img_url;
        private int play_count;
        private int is_favorite;
        private int is_end;
        private String last_time;
        private String union_name;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public int getType() {
            return type;
        }

        public String getSummary() {
            return summary;
        }

        public FromBean getFrom() {
            return from;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getPlay_count() {
            return play_count;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public int getIs_end() {
            return is_end;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getUnion_name() {
            return union_name;
        }

        /**
         * Changes only this bean's flag; it does not touch comic_favorite on the outer object.
         */
        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        /**
         * Source descriptor of three strings; link is returned exactly as stored, with no
         * checking.
         */
        public static class FromBean {
            private String title;
            private String logo;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getLink() {
                return link;
            }
        }
    }

    /**
     * Holds just a film id string; getComic_favorite on the outer object returns null if this bean
     * was never set, so callers should check before reading it.
     */
    public static class ComicFavoriteBean {
        private String filmId;

        public String getFilmId() {
            return filmId;
        }
    }
}
