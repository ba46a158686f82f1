/*
 * Supplies ApiModel with a TopicDetail that carries only post items and ad items, with no official
 * topic list or keywords.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

import java.util.List;

public class TopicNewDetailModel extends ApiModel<TopicNewDetailModel.TopicDetail> {
    /**
     * A non-static inner class, so it needs an enclosing TopicNewDetailModel instance. It is
     * distinct from TopicDetailModel.TopicDetail despite the shared simple name, so code that
     * imports both must qualify which one it means.
     */
    public class TopicDetail {

        List<TopicPostItem> topicList;
        List<com.evsavio.appsdk.modle.TopicAdItem> topicAdList;

        public List<com.evsavio.appsdk.modle.TopicAdItem> getTopicAdList() {
            return topicAdList;
        }

        public void setTopicAdList(List<com.evsavio.appsdk.modle.TopicAdItem> topicAdList) {
            this.topicAdList = topicAdList;
        }

        public List<TopicPostItem> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicPostItem> topic_list) {
            this.topicList = topic_list;
        }

    }
}
