package com.renlevia.dubbingshow.entity;

public class HomeHotDetail {


    public static class Banner {
        private String url;

        public String getUrl() {
            return url;
        }

        private int type;
        private String value;
        private int user_id;
        private String img_url;

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
