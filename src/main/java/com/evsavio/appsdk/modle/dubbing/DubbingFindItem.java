/*
 * Models a discovery payload with two lists: recommended tags, and hot tags that each carry their
 * own list of hot films. The data nests three levels, DubbingFindItem to
 * ChannelHotTagAndFilmListBean to ChannelHotFilmListBean. Each level returns its list field as
 * stored, so a null at any level must be checked before the next level is iterated.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class DubbingFindItem extends DataModel {
    private List<ChannelRecommendTagListBean> channelRecommendTagList;
    private List<ChannelHotTagAndFilmListBean> channelHotTagAndFilmList;

    public List<ChannelRecommendTagListBean> getChannelRecommendTagList() {
        return channelRecommendTagList;
    }

    public List<ChannelHotTagAndFilmListBean> getChannelHotTagAndFilmList() {
        return channelHotTagAndFilmList;
    }

    /**
     * Of its seven fields only name and way have setters; the other five can be read but not
     * changed through this class.
     */
    public static class ChannelRecommendTagListBean {
        private String objectId;
        private int objectUserId;
        private int type;
        private String url;
        private String name;
        private int way;
        /**
         * code is a String here, while ChannelHotTagAndFilmListBean keeps its code as an int, so
         * matching a tag between the two lists needs a conversion.
         */
        private String code;

        public String getObjectId() {
            return objectId;
        }

        public int getObjectUserId() {
            return objectUserId;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getWay() {
            return way;
        }

        public void setWay(int way) {
            this.way = way;
        }

        public String getCode() {
            return code;
        }
    }

    public static class ChannelHotTagAndFilmListBean {
        private String name;
        private int playCount;
        private List<ChannelHotFilmListBean> channelHotFilmList;
        private int code;

        public String getName() {
            return name;
        }

        public int getPlayCount() {
            return playCount;
        }

        public List<ChannelHotFilmListBean> getChannelHotFilmList() {
            return channelHotFilmList;
        }

        public int getCode() {
            return code;
        }

        /**
         * Each hot film pairs a String filmId with an int userId, together with a title and an
         * image URL.
         */
        public static class ChannelHotFilmListBean {
            private String title;
            private String img_url;
            private String filmId;
            private int userId;

            public String getTitle() {
                return title;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getFilmId() {
                return filmId;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}
