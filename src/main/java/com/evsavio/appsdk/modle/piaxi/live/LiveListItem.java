/*
 * Holds a list of SrtListBean entries, a list of TypesBean entries, current_srt_id and
 * current_srt_img_url. The two current_ fields are the only ones a caller can change through
 * setters, and both lists are returned as the stored references.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class LiveListItem extends DataModel {
    private int current_srt_id;
    private List<SrtListBean> srt_list;
    private List<TypesBean> types;
    private String current_srt_img_url;

    public int getCurrent_srt_id() {
        return current_srt_id;
    }

    public void setCurrent_srt_id(int current_srt_id) {
        this.current_srt_id = current_srt_id;
    }

    public List<SrtListBean> getSrt_list() {
        return srt_list;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setCurrent_srt_img_url(String current_srt_img_url) {
        this.current_srt_img_url = current_srt_img_url;
    }

    /**
     * A nested entry with a title and an id, plus role_quantity and emotion_attr, which are kept
     * as strings rather than numbers.
     */
    public static class SrtListBean {
        private String title;
        private String role_quantity;
        private String emotion_attr;
        private int id;

        public String getTitle() {
            return title;
        }

        public String getRole_quantity() {
            return role_quantity;
        }

        public String getEmotion_attr() {
            return emotion_attr;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * A nested id and title pair, listed in types separately from the srt_list entries.
     */
    public static class TypesBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
