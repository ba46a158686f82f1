/*
 * Holds a list of SrtListBean entries with current_srt_id and current_srt_img_url. Both current_
 * fields have setters, so a caller can replace them in place, while the list has only a getter.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class NewLiveListItem extends DataModel {
    private List<SrtListBean> srt_list;
    private int current_srt_id;
    private String current_srt_img_url;

    public List<SrtListBean> getSrt_list() {
        return srt_list;
    }

    public int getCurrent_srt_id() {
        return current_srt_id;
    }

    public void setCurrent_srt_id(int current_srt_id) {
        this.current_srt_id = current_srt_id;
    }

    public String getCurrent_srt_img_url() {
        return current_srt_img_url;
    }

    public void setCurrent_srt_img_url(String current_srt_img_url) {
        this.current_srt_img_url = current_srt_img_url;
    }

    /**
     * Unlike the SrtListBean in the LiveListItem classes, this nested type carries only a title
     * and an id.
     */
    public static class SrtListBean {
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
