/*
 * Types an API response whose payload is a list of CircleArticleHistory entries by binding the
 * ApiModel type parameter. Each entry holds an id, circle and topic ids with their titles, an int
 * is_essence flag and a date kept as a String. Entries are read-only.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CircleArticleHistoryModel extends ApiModel<List<CircleArticleHistoryModel.CircleArticleHistory>> {
    public static class CircleArticleHistory {
        /**
         * A long, matching the long id that CirclesHistoryDeleteParam takes.
         */
        private long id;
        private int circle_id;
        private int topic_id;
        private String topic_title;
        private String circle_title;
        private int is_essence;
        private String date;

        public long getId() {
            return id;
        }

        public int getCircle_id() {
            return circle_id;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public String getCircle_title() {
            return circle_title;
        }

        public int getIs_essence() {
            return is_essence;
        }

        public String getDate() {
            return date;
        }
    }
}
