/*
 * Binds ApiModel's type argument to the nested TopicList, which holds topic items, topic banners
 * and topic ads as three separate lists behind getters and setters.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.TopicAdItem;
import com.evsavio.appsdk.modle.TopicBanner;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CirclesTopicListModel extends ApiModel<CirclesTopicListModel.TopicList> {
    /**
     * Unlike the home model's nested class, these fields are private, so they can be read only
     * through the getters; each getter returns null until its setter runs.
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
