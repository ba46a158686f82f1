/*
 * Combines three lists and a flag: followed circles as CircleHistoryListBean, hot circles as
 * CircleHotListBean, general CirclesItem entries, and an int is_create. The two nested beans
 * overlap, both holding circleId, userId and title, and only the history bean adds topicCount.
 * Every field is read-only, and the list getters return the stored lists themselves, or null when
 * unset.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.CirclesItem;

import java.util.List;

public class CirclesSearchNewItem extends DataModel {
    private List<CircleHistoryListBean> follow_circle_list;
    private List<CircleHotListBean> circle_hot_list;
    private List<CirclesItem> circle_list;
    private int is_create;

    public List<CircleHistoryListBean> getFollow_circle_list() {
        return follow_circle_list;
    }

    public List<CircleHotListBean> getCircle_hot_list() {
        return circle_hot_list;
    }

    public List<CirclesItem> getCircle_list() {
        return circle_list;
    }

    public int getIs_create() {
        return is_create;
    }

    public static class CircleHistoryListBean {
        private int circleId;
        private int userId;
        private String title;
        private int topicCount;

        public int getCircleId() {
            return circleId;
        }

        public int getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }

        public int getTopicCount() {
            return topicCount;
        }
    }

    /**
     * Same id and title fields as CircleHistoryListBean, but without topicCount.
     */
    public static class CircleHotListBean {
        private String title;
        private int userId;
        private int circleId;

        public String getTitle() {
            return title;
        }

        public int getUserId() {
            return userId;
        }

        public int getCircleId() {
            return circleId;
        }
    }
}
