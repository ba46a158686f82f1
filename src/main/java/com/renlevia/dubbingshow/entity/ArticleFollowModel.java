/*
 * Response model whose ApiModel payload type is DataBean, which carries two independent lists:
 * Follow entries and TopicAdItem entries.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.TopicAdItem;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class ArticleFollowModel extends ApiModel<ArticleFollowModel.DataBean> {

    /**
     * Both lists are null until they are assigned. The getters return the stored list itself, so
     * changes made through a returned list alter this DataBean.
     */
    public static class DataBean {
        private List<Follow> topicCommentList;
        private List<TopicAdItem> topicAdList;

        //关注
        public List<Follow> getTopicCommentList() {
            return topicCommentList;
        }

        public void setTopicCommentList(List<Follow> topicCommentList) {
            this.topicCommentList = topicCommentList;
        }


        //广告
        public List<TopicAdItem> getTopicAdList() {
            return topicAdList;
        }

        public void setTopicAdList(List<TopicAdItem> topicAdList) {
            this.topicAdList = topicAdList;
        }
    }
}
