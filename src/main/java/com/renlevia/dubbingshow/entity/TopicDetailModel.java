/*
 * Defines the payload of a topic detail response: TopicDetail groups post items, official topic
 * items, ad items and a keywords string, and TopicDetailModel supplies that group as the type
 * argument of ApiModel. Each list stays null until its setter runs or something writes the field
 * directly.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.TopicOfficalItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

import java.util.List;

public class TopicDetailModel extends ApiModel<TopicDetailModel.TopicDetail> {
    /**
     * TopicDetail is an inner, non-static class, so creating one needs an enclosing
     * TopicDetailModel instance, for example model.new TopicDetail().
     */
    public class TopicDetail {

        List<TopicPostItem> topic_list;

        List<TopicOfficalItem> official_topic_list;

        List<com.evsavio.appsdk.modle.TopicAdItem> topic_ad_list;

        public List<com.evsavio.appsdk.modle.TopicAdItem> getTopic_ad_list() {
            return topic_ad_list;
        }

        public void setTopic_ad_list(List<com.evsavio.appsdk.modle.TopicAdItem> topic_ad_list) {
            this.topic_ad_list = topic_ad_list;
        }

        /**
         * Unlike the package-private lists, keywords is public, so code can read and write it
         * directly as well as through its accessors.
         */
        public String keywords;

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public List<TopicOfficalItem> getOfficial_topic_list() {
            return official_topic_list;
        }

        public void setOfficial_topic_list(List<TopicOfficalItem> official_topic_list) {
            this.official_topic_list = official_topic_list;
        }


        public List<TopicPostItem> getTopic_list() {
            return topic_list;
        }

        public void setTopic_list(List<TopicPostItem> topic_list) {
            this.topic_list = topic_list;
        }
    }
}
