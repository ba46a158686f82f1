/*
 * Read-only detail record for one source. It combines the owner's profile (id, name, avatar,
 * badge, cp_value, VIP, verified, scriptwriter level, relation) with the source's own fields
 * (title, image, video URL, time, from, audio, srt and use counts, movie_id) and a list of
 * FilmUsersBean entries. Only relation and is_favorite have setters, so those two can change in
 * place, and film_users is returned as stored.
 */
package com.evsavio.appsdk.modle.perview;

import java.util.List;

public class SoureDetailItem {
    private int user_id;
    private int relation;
    private String user_name;
    private String badge_url;
    private int cp_value;
    private String user_head;
    private int verified;
    /**
     * is_favorite is an int rather than a boolean, so it is set through setIs_favorite with an int
     * value.
     */
    private int is_favorite;
    private String title;
    private String img_url;
    private List<FilmUsersBean> film_users;
    private int is_vip;
    private int scriptwriter_level;
    private String time;
    private String from;
    private int audio_count;
    private int srt_count;
    /**
     * movie_id is an int, while each nested film_id is a String.
     */
    private int movie_id;
    private int use_count;
    private String video_url;

    public int getUser_id() {
        return user_id;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public int getCp_value() {
        return cp_value;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<FilmUsersBean> getFilm_users() {
        return film_users;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public String getTime() {
        return time;
    }

    public String getFrom() {
        return from;
    }

    public int getAudio_count() {
        return audio_count;
    }

    public int getSrt_count() {
        return srt_count;
    }

    public int getMovie_id() {
        return movie_id;
    }

    public int getUse_count() {
        return use_count;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Each entry pairs a film's title, String film_id and play count with its user's name, avatar
     * and VIP value, all read-only.
     */
    public static class FilmUsersBean {
        private String title;
        private String user_name;
        private int play_count;
        private String user_head;
        private int is_vip;
        private String film_id;

        public String getTitle() {
            return title;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getPlay_count() {
            return play_count;
        }

        public String getUser_head() {
            return user_head;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getFilm_id() {
            return film_id;
        }
    }
}
