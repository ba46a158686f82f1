/*
 * A data holder for one activity list entry: status, image url, type, title, detail url, end time
 * and a nested raise record. Only type can be changed after creation; every other field is read
 * through getters.
 */
package com.renlevia.dubbingshow.entity;

public class ActivityListItem {
    private int status;
    private String img_url;
    private int type;
    private String title;
    private RaiseBean raise;
    private String detail_url;
    private String end_time;

    public int getStatus() {
        return status;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public RaiseBean getRaise() {
        return raise;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * The nested raise record, made of a status, a live_id and a speed that is kept as a string.
     */
    public static class RaiseBean {
        private int status;
        private int live_id;
        private String speed;

        public int getStatus() {
            return status;
        }

        public int getLive_id() {
            return live_id;
        }

        public String getSpeed() {
            return speed;
        }
    }
}
