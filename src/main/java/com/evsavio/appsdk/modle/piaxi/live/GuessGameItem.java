/*
 * Groups a list of RankListBean rows with one LiveGameBean. Both are reached only through getters,
 * and those getters return the stored references themselves rather than copies.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class GuessGameItem extends DataModel {
    private List<RankListBean> rank_list;
    private LiveGameBean live_game;

    public List<RankListBean> getRank_list() {
        return rank_list;
    }

    public LiveGameBean getLive_game() {
        return live_game;
    }

    /**
     * One row of rank_list, holding user_name, user_head, user_id, cp_value and score. The class
     * does no sorting, so the row order is whatever the list already holds.
     */
    public static class RankListBean {
        private String user_name;
        private int cp_value;
        private int score;
        private String user_head;
        private int user_id;

        public String getUser_name() {
            return user_name;
        }

        public int getCp_value() {
            return cp_value;
        }

        public int getScore() {
            return score;
        }

        public String getUser_head() {
            return user_head;
        }

        public int getUser_id() {
            return user_id;
        }
    }

    /**
     * The single live_game object, holding img_url, start_img_url and a remark string.
     */
    public static class LiveGameBean {
        private String img_url;
        private String remark;
        private String start_img_url;

        public String getImg_url() {
            return img_url;
        }

        public String getRemark() {
            return remark;
        }

        public String getStart_img_url() {
            return start_img_url;
        }
    }
}
