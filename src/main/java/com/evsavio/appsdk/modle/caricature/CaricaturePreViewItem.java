/*
 * Preview data for a comic: the ComicBean, its page list, the roles of the current list, and the
 * current list's sort and status numbers. Three static nested beans describe these parts and hold
 * only fields and accessors. The only setters are setRole and setUserId on a role entry and
 * setShow on a page, so those are the only values callers can change in place; everything else is
 * read-only.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class CaricaturePreViewItem extends DataModel {
    private int current_comic_list_sort;
    private ComicBean comic;
    private List<ComicPageListBean> comic_page_list;
    /**
     * Both lists start as null; callers must check them before iterating.
     */
    private List<CurrentComicListRolesBean> current_comic_list_roles;
    private int current_comic_list_status;

    public int getCurrent_comic_list_sort() {
        return current_comic_list_sort;
    }

    public ComicBean getComic() {
        return comic;
    }

    public List<ComicPageListBean> getComic_page_list() {
        return comic_page_list;
    }

    public List<CurrentComicListRolesBean> getCurrent_comic_list_roles() {
        return current_comic_list_roles;
    }

    public int getCurrent_comic_list_status() {
        return current_comic_list_status;
    }

    /**
     * A role entry in the current list; role and userId can be reassigned, while name and gender
     * are read-only.
     */
    public static class CurrentComicListRolesBean {
        private String role;
        private String name;
        private int userId;
        /**
         * gender is a plain int, and the class puts no range on it.
         */
        private int gender;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getName() {
            return name;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getGender() {
            return gender;
        }
    }

    /**
     * One page of the comic: size, two numbering fields, a visibility flag and an image url.
     */
    public static class ComicPageListBean {
        /**
         * size is kept as a string and is not split into width and height here.
         */
        private String size;
        /**
         * num_ios and num are separate ints with separate getters; nothing here ties one to the
         * other.
         */
        private int num_ios;
        /**
         * The only mutable page field; it starts as false until setShow changes it.
         */
        private boolean show;
        private int num;
        private String img_url;

        public String getSize() {
            return size;
        }

        public int getNum_ios() {
            return num_ios;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public int getNum() {
            return num;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class ComicBean {
        private String title;
        private String author;
        private int type;
        private int use_count;
        private String summary;
        /**
         * May be null, so callers must check it before calling getCopyright.
         */
        private FromBean from;
        private String img_url;
        private int id;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public int getType() {
            return type;
        }

        public int getUse_count() {
            return use_count;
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

        public int getId() {
            return id;
        }

        public static class FromBean {
            private String copyright;

            public String getCopyright() {
                return copyright;
            }
        }
    }
}
