/*
 * Binds ApiModel's type argument to the nested CreateHomeData, which groups myCircleList,
 * topicList and circleHotList.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CirclesHomeModel extends ApiModel<CirclesHomeModel.CreateHomeData> {
    /**
     * The fields are public, so callers may read them directly; circleHotList has no getter or
     * setter and can be reached only that way.
     */
    public static class CreateHomeData {
        public List<CirclesItem> myCircleList;
        public List<TopicItem> topicList;
        public List<CirclesItem> circleHotList;

        public List<CirclesItem> getMyCircleList() {
            return myCircleList;
        }

        public void setMyCircleList(List<CirclesItem> myCircleList) {
            this.myCircleList = myCircleList;
        }

        public List<TopicItem> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicItem> topicList) {
            this.topicList = topicList;
        }
    }
}
