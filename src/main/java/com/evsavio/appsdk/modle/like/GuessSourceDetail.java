/*
 * Holds the payload of a paged source listing: a completion flag and a list of entries. Each entry
 * carries media links, ids, counts and an optional list of roles. The nested types form a
 * three-level tree: GuessSourceDetail owns ListBean entries, and each ListBean owns RolesBean
 * entries. Every class here extends DataModel and exposes plain getters and setters with no
 * checks, so any value, including a null list, is stored as given. GuessSourceListModel uses this
 * class as its payload type.
 */
package com.evsavio.appsdk.modle.like;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class GuessSourceDetail extends DataModel {
    /**
     * This is an int flag, not a boolean, and it reads 0 until set. No check here limits it to
     * particular values.
     */
    private int is_complete;
    /**
     * This stays null until setList is called. getList returns the stored reference as it is, so
     * code that iterates it must check for null first.
     */
    private List<ListBean> list;

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the list. Each underscore-style field pairs one for one with its getter and
     * setter, e.g. source_id with getSource_id and setSource_id.
     */
    public static class ListBean extends DataModel {
        /**
         * The ids source_id, srt_id, audio_id and default_srt_id are long, while counts and codes
         * are int. All of them read 0 until set.
         */
        private long source_id;
        /**
         * The URL fields are plain strings with no parsing or format check, and they stay null
         * until set.
         */
        private String video_url;
        private String srt_url;
        private long srt_id;
        private String audio_url;
        private long audio_id;
        private String time_url;
        private String title;
        private String img_url;
        /**
         * video_time and time are kept as raw strings, so any duration or date format passes
         * through unchanged.
         */
        private String video_time;
        private String time;
        private int type;
        /**
         * These counts are set on their own, and nothing ties them to srt_url or audio_url. A
         * count of 3 with a null URL is stored without complaint.
         */
        private int srt_count;
        private int audio_count;
        private int gender;
        private String from;
        /**
         * This is held apart from srt_id, so one entry can carry a current subtitle id and a
         * default one with different values.
         */
        private long default_srt_id;
        private int is_story;
        private String tag;
        /**
         * This can be null. toString then prints roles=null.
         */
        private List<RolesBean> roles;

        public long getSource_id() {
            return source_id;
        }

        public void setSource_id(long source_id) {
            this.source_id = source_id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getSrt_url() {
            return srt_url;
        }

        public void setSrt_url(String srt_url) {
            this.srt_url = srt_url;
        }

        public long getSrt_id() {
            return srt_id;
        }

        public void setSrt_id(long srt_id) {
            this.srt_id = srt_id;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public long getAudio_id() {
            return audio_id;
        }

        public void setAudio_id(long audio_id) {
            this.audio_id = audio_id;
        }

        public String getTime_url() {
            return time_url;
        }

        public void setTime_url(String time_url) {
            this.time_url = time_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getVideo_time() {
            return video_time;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSrt_count() {
            return srt_count;
        }

        public void setSrt_count(int srt_count) {
            this.srt_count = srt_count;
        }

        public int getAudio_count() {
            return audio_count;
        }

        public void setAudio_count(int audio_count) {
            this.audio_count = audio_count;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public long getDefault_srt_id() {
            return default_srt_id;
        }

        public void setDefault_srt_id(long default_srt_id) {
            this.default_srt_id = default_srt_id;
        }

        public int getIs_story() {
            return is_story;
        }

        public void setIs_story(int is_story) {
            this.is_story = is_story;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        public void setRoles(List<RolesBean> roles) {
            this.roles = roles;
        }


        /**
         * Builds a one-line dump of every field in declaration order. String fields are wrapped in
         * single quotes and numbers are not, so source_id 7 with title "A" gives source_id=7,
         * title='A'. A null string prints as 'null'. roles uses the list's own toString, which
         * calls toString on each RolesBean; RolesBean declares none here, so the inherited one is
         * used.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "source_id=" + source_id +
                    ", video_url='" + video_url + '\'' +
                    ", srt_url='" + srt_url + '\'' +
                    ", srt_id=" + srt_id +
                    ", audio_url='" + audio_url + '\'' +
                    ", audio_id=" + audio_id +
                    ", time_url='" + time_url + '\'' +
                    ", title='" + title + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", video_time='" + video_time + '\'' +
                    ", time='" + time + '\'' +
                    ", type=" + type +
                    ", srt_count=" + srt_count +
                    ", audio_count=" + audio_count +
                    ", gender=" + gender +
                    ", from='" + from + '\'' +
                    ", default_srt_id=" + default_srt_id +
                    ", is_story=" + is_story +
                    ", tag='" + tag + '\'' +
                    ", roles=" + roles +
                    '}';
        }

        /**
         * A role name paired with an int gender code. Each entry can hold several of these in its
         * roles list.
         */
        public static class RolesBean extends DataModel {
            private int gender;
            private String name;

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
