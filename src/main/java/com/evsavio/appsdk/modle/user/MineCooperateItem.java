/*
 * Mutable DataModel describing one item with its media URLs, source references, user fields and a
 * list of RolesEntity entries. Each private field has one setter and one getter that store and
 * return values without checks, so null strings and unset ints (0) pass straight through. The
 * nested RolesEntity keeps a name, status and gender per role, and the outer item holds those
 * roles by list reference.
 */
package com.evsavio.appsdk.modle.user;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class MineCooperateItem extends DataModel {

    /**
     * The identifiers coopera_id, source_id, srt_id and audio_id are Strings, while user_id and
     * source_user_id below are ints, so comparing them needs a conversion.
     */
    private String coopera_id;
    private String title;
    private String img_url;
    private String video_time;
    private String video_url;
    private String time;
    /**
     * status, user_gender, union_type and verified are raw int codes whose meanings are not
     * defined in this class; an unset value reads as 0.
     */
    private int status;
    private String audio_url;
    private String source_id;
    private int source_user_id;
    private String srt_id;
    private String audio_id;
    private int user_gender;
    private String source_title;
    private int user_id;
    private String user_name;
    private String user_head;
    private int union_type;
    private int verified;
    private List<RolesEntity> roles;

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

    /**
     * Keeps the caller's list itself, so later changes to that list show up through getRoles.
     */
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
     * Returns the stored list, which is null until setRoles runs; callers that modify it change
     * this item's roles as well.
     */
    public List<RolesEntity> getRoles() {
        return roles;
    }

    /**
     * Static nested, so instances can be created without an outer item; unlike the outer class it
     * does not extend DataModel.
     */
    public static class RolesEntity {

        private String name;
        private int status;
        private int gender;

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getGender() {
            return gender;
        }
    }
}
