/*
 * Binds ApiModel's type parameter to the nested ExposureModel, so this response type carries one
 * ExposureModel rather than a list. ExposureModel is a plain bean of task, gift and status fields
 * plus a list of ExposureItem entries. Its getters and setters read and write those fields
 * directly, and toString prints all of them for logging.
 */
package com.evsavio.appsdk.modle.exposure;

import com.evsavio.appsdk.modle.ExposureItem;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class ExposureListModel extends ApiModel<ExposureListModel.ExposureModel> {

    /**
     * Unset fields stay at Java defaults: the ints at 0 and the strings and list at null.
     */
    public static class ExposureModel {

        private int task_id;
        private String gift_code;
        private String gift_name;
        private String gift_img_url;
        private int gift_count;
        private int status;
        /**
         * getList returns this reference as stored, so it is null until setList is called, and
         * callers must check before iterating.
         */
        private List<ExposureItem> list;

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getGift_count() {
            return gift_count;
        }

        public void setGift_count(int gift_count) {
            this.gift_count = gift_count;
        }

        public String getGift_code() {
            return gift_code;
        }

        public void setGift_code(String gift_code) {
            this.gift_code = gift_code;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getGift_img_url() {
            return gift_img_url;
        }

        public void setGift_img_url(String gift_img_url) {
            this.gift_img_url = gift_img_url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ExposureItem> getList() {
            return list;
        }

        public void setList(List<ExposureItem> list) {
            this.list = list;
        }

        /**
         * gift_code is printed without quotes while the other strings are quoted; the list is
         * printed through its own toString.
         */
        @Override
        public String toString() {
            return "ExposureModel{" +
                    "task_id=" + task_id +
                    ", gift_code=" + gift_code +
                    ", gift_name='" + gift_name + '\'' +
                    ", gift_img_url='" + gift_img_url + '\'' +
                    ", gift_count=" + gift_count +
                    ", status=" + status +
                    ", list=" + list +
                    '}';
        }
    }
}
