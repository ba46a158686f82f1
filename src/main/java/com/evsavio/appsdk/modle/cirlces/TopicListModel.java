/*
 * Typed API response whose payload is a list of TopicItem. The nested TopicList groups three
 * separate lists, topics, banners and ad items, behind plain accessors, while the outer model's
 * payload type carries only the topic list.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.TopicAdItem;
import com.evsavio.appsdk.modle.TopicBanner;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class TopicListModel extends ApiModel<List<TopicItem>> {

    /**
     * Being static, this holder can be created without a TopicListModel instance. Each list is
     * null until its setter runs, and the setters store the caller's list object itself, so later
     * changes to that list show through here.
     */
    public static class TopicList {
        private List<TopicItem> topicList;
        private List<TopicBanner> topicBannerList;
        private List<TopicAdItem> topicAdList;

        public void setTopicList(List<TopicItem> topicList) {
            this.topicList = topicList;
        }

        public void setTopicBannerList(List<TopicBanner> topicBannerList) {
            this.topicBannerList = topicBannerList;
        }

        public List<TopicItem> getTopicList() {
            return topicList;
        }

        public List<TopicBanner> getTopicBannerList() {
            return topicBannerList;
        }

        public List<TopicAdItem> getTopicAdList() {
            return topicAdList;
        }

        public void setTopicAdList(List<TopicAdItem> topicAdList) {
            this.topicAdList = topicAdList;
        }
    }
}
