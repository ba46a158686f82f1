/*
 * Holds two lists, live entries as LiveBean and courses as CourseBean, each returned as the stored
 * reference and null when absent. All four nested classes have getters only. YygBean has the same
 * fields as DubbingYypItem (image, title, speed, status, wait_time and a String id), but lacks
 * that class's wait_time setter.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class TrainHomeItem extends DataModel {
    private List<LiveBean> live;
    private List<CourseBean> course;

    public List<LiveBean> getLive() {
        return live;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    /**
     * A course holds both a url and a film reference made of a String film_id and a long
     * film_user_id; the long differs from the int user_id in VideoDetaiItem, so moving between the
     * two needs a cast.
     */
    public static class CourseBean {
        private String img_url;
        private String title;
        private String subtitle;
        private String url;
        private String film_id;
        private long film_user_id;

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getUrl() {
            return url;
        }

        public String getFilm_id() {
            return film_id;
        }

        public long getFilm_user_id() {
            return film_user_id;
        }
    }

    /**
     * price and gold_type are ints, but start_time, remain_time and speed are Strings, so any
     * countdown or progress arithmetic on them must parse the text first.
     */
    public static class LiveBean {
        private String img_url;
        private int price;
        private int type;
        private int gold_type;
        private String title;
        private String subtitle;
        private String start_time;
        private String remain_time;
        private String speed;
        /**
         * live_id is an int, while YygBean's id is a String.
         */
        private int live_id;
        private String url;

        public String getImg_url() {
            return img_url;
        }

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public int getGold_type() {
            return gold_type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getRemain_time() {
            return remain_time;
        }

        public String getSpeed() {
            return speed;
        }

        public int getLive_id() {
            return live_id;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * EventBean keeps its timing as a single time String rather than a start and remain pair,
     * alongside price, title, subtitle, image and url.
     */
    public static class EventBean {
        private String img_url;
        private int price;
        private String title;
        private String subtitle;
        private String time;
        private String url;

        public String getImg_url() {
            return img_url;
        }

        public int getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Its id is a String, as in DubbingYypItem.
     */
    public static class YygBean {
        private String img_url;
        private String title;
        private String speed;
        private int status;
        private String wait_time;
        private String id;

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getSpeed() {
            return speed;
        }

        public int getStatus() {
            return status;
        }

        public String getWait_time() {
            return wait_time;
        }

        public String getId() {
            return id;
        }
    }
}
