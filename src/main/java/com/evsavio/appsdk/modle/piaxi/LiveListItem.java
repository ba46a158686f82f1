/*
 * Holds a list of SrtListBean entries plus current_srt_id, which is the only value a caller can
 * replace through a setter.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class LiveListItem extends DataModel {
    private int current_srt_id;
    private List<SrtListBean> srt_list;

    public int getCurrent_srt_id() {
        return current_srt_id;
    }

    public void setCurrent_srt_id(int current_srt_id) {
        this.current_srt_id = current_srt_id;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object. It is
     * null on a fresh instance because nothing here assigns it.
     */
    public List<SrtListBean> getSrt_list() {
        return srt_list;
    }

    /**
     * A static nested type holding a title, an id, an img_url and a list of content strings.
     */
    public static class SrtListBean {
        private String title;
        private int id;
        private String img_url;
        private List<String> content;

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public List<String> getContent() {
            return content;
        }
    }
}
