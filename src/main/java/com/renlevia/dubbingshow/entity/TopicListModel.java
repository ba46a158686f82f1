/*
 * Declares a model whose ApiModel payload is a list of TopicPostItem. It also holds a static
 * nested TopicList of topic items, banners and ad items, each with a getter and setter.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.TopicBanner;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

import java.util.List;

public class TopicListModel extends ApiModel<List<TopicPostItem>> {

    /**
     * Because TopicList is static, it can be created without a TopicListModel instance. The outer
     * model's type argument is List<TopicPostItem>, not TopicList. Its lists stay null until their
     * setters run.
     */
    public static class TopicList {
        private List<TopicItem> topicList;
        private List<TopicBanner> topicBannerList;
        private List<com.evsavio.appsdk.modle.TopicAdItem> topicAdList;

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

        public List<com.evsavio.appsdk.modle.TopicAdItem> getTopicAdList() {
            return topicAdList;
        }

        public void setTopicAdList(List<com.evsavio.appsdk.modle.TopicAdItem> topicAdList) {
            this.topicAdList = topicAdList;
        }
    }
}
