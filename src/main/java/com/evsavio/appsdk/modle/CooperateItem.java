/*
 * Data holder for one cooperation entry: its own ids, title, media urls and timing, status, use
 * count, levels, bgm_params and audio_type, then a source id, user and title, a user profile and a
 * list of RolesEntity entries. Every field has a plain getter and setter with no checks or
 * copying. There is no toString, so printing an instance shows only Object's default form.
 */
package com.evsavio.appsdk.modle;

import java.io.Serializable;
import java.util.List;

public class CooperateItem extends DataModel {

    private int is_vip;
    private int coo_type;
    /**
     * The identifiers coopera_id, source_id, srt_id and audio_id are held as Strings, while the
     * user ids below are ints.
     */
    private String coopera_id;
    private String title;
    private String img_url;
    /**
     * video_time and time are free text; nothing here parses or validates them.
     */
    private String video_time;
    private String video_url;
    private String time;
    /**
     * status, coo_type, audio_type, is_vip, use_count and the two level fields are bare ints with
     * no range check; each reads 0 until set.
     */
    private int status;
    private String audio_url;
    private String source_id;
    private String srt_id;
    private String audio_id;
    private int use_count;
    private int perform_level;
    private int scriptwriter_level;
    /**
     * bgm_params is kept as one opaque String; this class never splits or parses it.
     */
    private String bgm_params;
    private int audio_type;
    private String pre_video_url;

    /**
     * source_user_id pairs with source_id and source_title, while user_id through verified form a
     * second, separate user profile.
     */
    private int source_user_id;
    private int user_id;
    private int user_gender;
    private String user_name;
    private String user_head;
    private int union_type;
    private int verified;
    private String source_title;

    /**
     * roles is null until setRoles is called. setRoles stores the caller's list reference and
     * getRoles hands back that same reference, so changes made through either side are seen by
     * both.
     */
    private List<RolesEntity> roles;

    public int getCoo_type() {
        return coo_type;
    }

    public void setCoo_type(int coo_type) {
        this.coo_type = coo_type;
    }

    public String getBgm_params() {
        return bgm_params;
    }

    public void setBgm_params(String bgm_params) {
        this.bgm_params = bgm_params;
    }

    public int getAudio_type() {
        return audio_type;
    }

    public void setAudio_type(int audio_type) {
        this.audio_type = audio_type;
    }

    public String getPre_video_url() {
        return pre_video_url;
    }

    public void setPre_video_url(String pre_video_url) {
        this.pre_video_url = pre_video_url;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public void setCoopera_id(String coopera_id) {
        this.coopera_id = coopera_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setSource_user_id(int source_user_id) {
        this.source_user_id = source_user_id;
    }

    public void setSrt_id(String srt_id) {
        this.srt_id = srt_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setRoles(List<RolesEntity> roles) {
        this.roles = roles;
    }

    public String getCoopera_id() {
        return coopera_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getSource_user_id() {
        return source_user_id;
    }

    public String getSrt_id() {
        return srt_id;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public String getSource_title() {
        return source_title;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getUnion_type() {
        return union_type;
    }

    public int getVerified() {
        return verified;
    }

    /**
     * Callers must check for null before iterating, since nothing here creates an empty list.
     */
    public List<RolesEntity> getRoles() {
        return roles;
    }

    /**
     * One role in the entry: a name, an int gender and an int status, defaulting to null, 0 and 0.
     * It implements Serializable directly, so its instances can go through Java serialization on
     * their own.
     */
    public static class RolesEntity implements Serializable {
        private String name;
        private int gender;
        private int status;

        public void setName(String name) {
            this.name = name;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public int getStatus() {
            return status;
        }
    }
}
