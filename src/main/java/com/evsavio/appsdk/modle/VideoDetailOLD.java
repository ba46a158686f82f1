/*
 * Holds one video's detail data in flat fields with plain getters and setters, plus four nested
 * Serializable types for gift-ranking users, fee settings, a linked event and role credits. No
 * method computes anything: every accessor reads or writes one field, apart from the two toString
 * methods, which build text from a subset of fields. Alongside the data there are three boolean
 * flags that start false and change only through their setters, so whatever tracks play-count
 * posting, changes or reloads must set and read them itself. Lists and nested objects are stored
 * and returned as the same references, so changes made through a getter's result show up in this
 * model.
 */
package com.evsavio.appsdk.modle;

import java.io.Serializable;
import java.util.List;

public class VideoDetailOLD extends DataModel {

    /**
     * Identifiers come in mixed types: source_id and film_id are Strings, while user_id,
     * source_user_id, cp_user_id and album_id are ints, so comparisons across them need an
     * explicit conversion.
     */
    private String source_id;
    /**
     * Both is_forward() and isIs_forward() return this field, and setIs_forward writes it.
     */
    private boolean is_forward;
    private String film_id;
    private String title;
    private int comment_count;
    private int union_type;
    private String film_url;
    private int verified;
    private String share_url;
    private String user_name;
    private int share_count;
    private String user_head;
    private int share_play_count;
    private int play_count;
    private int gift_value;
    private int privacy;
    /**
     * Because the field is transient, Java serialization and serializers that honor the modifier
     * skip it, so it reads back as 0 after such a round trip. It keeps a value only while the
     * object stays in memory and setChannel has been called.
     */
    private transient int channel; //详情接口给的频道是列表，这里不读
    private String time;
    private int is_good;
    private int user_relation;
    /**
     * This is an int, while GiftRank.user_id is a String, so matching a gift-rank entry to this
     * uploader needs a conversion such as String.valueOf(user_id).
     */
    private int user_id;
    private int source_user_id;
    private int good_count;
    private String img_url;
    /**
     * This is kept apart from the int is_reward field declared below; no code here derives one
     * from the other, so each must be set on its own.
     */
    private boolean reward;
    private boolean is_union_admin;

    private int album_id;           //盒子ID
    //是否允许盒子播放次数累加
    private int is_show_share_play_count;

    private int is_reward;

    private int danmaku;            //弹幕功能
    private int is_favorite;        //是否关注合集
    private int comic_id;           //软件合集ID
    private int is_favorite_comic;  //是否关注软件合集
    private int is_vip;             //是否是VIP
    private int is_cp_film;         //该视频是否开通cp

    /**
     * This stays null until setRoles runs. toString then prints "null" for it rather than failing,
     * but callers iterating getRoles() must check for null.
     */
    private List<RolesEntity> roles;
    private FeeBean fee;
    private EventBean event;
    private String badge_url;//推广标识
    private int cp_user_id;//cp用户
    private int cp_value;//cp分
    private int scriptwriter_level; //编剧能力水平
    private int perform_level; //演技能力水平
    /**
     * This stays null until setGift_rank runs. The list is held by reference, so adding to the
     * caller's list after the call also changes this model.
     */
    private List<GiftRank> gift_rank;


    /**
     * Unlike the data fields, these flags start at an explicit false and change only through
     * setPlayCountPost, setChanged and setNeedLoad. Nothing in this class resets them when other
     * fields change.
     */
    private boolean isPlayCountPost = false;//播放次数是否提交过
    private boolean isChanged = false;  //该模型数据是否发生变化

    private String srt_url; //字幕实际url
    private int is_download;
    private boolean needLoad = false;

    private int source_type;

    public String getFilm_id() {
        return film_id;
    }

    public void setFilm_id(String film_id) {
        this.film_id = film_id;
    }

    public int getIs_favorite_comic() {
        return is_favorite_comic;
    }

    public void setIs_favorite_comic(int is_favorite_comic) {
        this.is_favorite_comic = is_favorite_comic;
    }

    public int getGift_value() {
        return gift_value;
    }

    public void setGift_value(int gift_value) {
        this.gift_value = gift_value;
    }

    /**
     * Returns the stored list itself, not a copy, so sorting or trimming the result changes this
     * model's data.
     */
    public List<GiftRank> getGift_rank() {
        return gift_rank;
    }

    public void setGift_rank(List<GiftRank> gift_rank) {
        this.gift_rank = gift_rank;
    }

    /**
     * This is the only constructor, so every entry must be built with a head and user id;
     * user_name, verified and is_vip start as null, 0 and 0 until their setters run. With no
     * no-arg constructor, any code that instantiates it reflectively without arguments cannot use
     * a normal constructor path.
     */
    public static class GiftRank implements Serializable {
        private String user_head;
        private String user_id;
        private String user_name;
        private int verified;
        private int is_vip;

        public int getVerified() {
            return verified;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }


        /**
         * Assigns exactly the two given values; a null argument is stored as null, since no checks
         * are made.
         */
        public GiftRank(String user_head, String user_id) {
            this.user_head = user_head;
            this.user_id = user_id;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    /**
     * Reports the flag that setPlayCountPost last wrote. It is false on a fresh instance, so a
     * check-then-post sequence runs once only if the caller sets it true after posting.
     */
    public boolean isPlayCountPost() {
        return isPlayCountPost;
    }

    public void setPlayCountPost(boolean playCountPost) {
        isPlayCountPost = playCountPost;
    }

    /**
     * Returns the same field as isIs_forward(); either accessor may be used.
     */
    public boolean is_forward() {
        return is_forward;
    }

    public void setShare_play_count(int share_play_count) {
        this.share_play_count = share_play_count;
    }

    public void setIs_show_share_play_count(int is_show_share_play_count) {
        this.is_show_share_play_count = is_show_share_play_count;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public void setIs_reward(int is_reward) {
        this.is_reward = is_reward;
    }

    public int getDanmaku() {
        return danmaku;
    }

    public void setDanmaku(int danmaku) {
        this.danmaku = danmaku;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public FeeBean getFee() {
        return fee;
    }

    public void setFee(FeeBean fee) {
        this.fee = fee;
    }

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public int getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(int cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public int getIs_cp_film() {
        return is_cp_film;
    }

    public void setIs_cp_film(int is_cp_film) {
        this.is_cp_film = is_cp_film;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    public int getCp_value() {
        return cp_value;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getIs_reward() {
        return is_reward;
    }

    public int getShare_play_count() {
        return share_play_count;
    }

    public int getIs_show_share_play_count() {
        return is_show_share_play_count;
    }

    public int getAlbum_id() {
        return album_id;
    }

    /**
     * Groups fee-related values into one nested object. getFee() returns null until setFee runs,
     * so callers reading fee values must guard against a missing fee block.
     */
    public static class FeeBean implements Serializable {

        private int gold_type;
        private int is_pay;
        /**
         * Both amounts are floats and default to 0.0f. No code here relates total_fee to unit_fee
         * or film_count, so a caller that needs them consistent must keep them so.
         */
        private float total_fee;
        private float unit_fee;
        private int film_count;

        public int getGold_type() {
            return gold_type;
        }

        public void setGold_type(int gold_type) {
            this.gold_type = gold_type;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public float getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(float total_fee) {
            this.total_fee = total_fee;
        }

        public float getUnit_fee() {
            return unit_fee;
        }

        public void setUnit_fee(float unit_fee) {
            this.unit_fee = unit_fee;
        }

        public int getFilm_count() {
            return film_count;
        }

        public void setFilm_count(int film_count) {
            this.film_count = film_count;
        }
    }

    /**
     * Every field here is a String and starts as null, so a present event object may still carry
     * null id, title or url.
     */
    public static class EventBean implements Serializable {

        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Each entry carries its own copies of user_id, user_name, user_head, verified, is_vip,
     * cp_value and the two level fields. They are independent of the outer model's fields of the
     * same names, and updating one does not touch the other.
     */
    public static class RolesEntity implements Serializable {

        private String role;
        private int user_id;
        private String user_name;
        private String user_head;
        private int verified;
        private String url;
        private int role_type;
        private int is_vip;     //是否是VIP

        private int cp_value;//cp分
        private int perform_level; //演技能力水平
        private int scriptwriter_level; //编剧能力水平

        //扮演的角色id
        private int coo_id;
        //角色类型
        private int coo_type;
        //配音类型
        private int audio_type;
        //配音背景音乐参数
        private String coo_bgm_params;

        /**
         * The coo_* and audio_type fields are read and written only through these accessors.
         * coo_bgm_params is held as an opaque String, with no parsing done here.
         */
        public String getCoo_bgm_params() {
            return coo_bgm_params;
        }

        public void setCoo_bgm_params(String coo_bgm_params) {
            this.coo_bgm_params = coo_bgm_params;
        }

        public int getCoo_id() {
            return coo_id;
        }

        public void setCoo_id(int coo_id) {
            this.coo_id = coo_id;
        }

        public int getAudio_type() {
            return audio_type;
        }

        public void setAudio_type(int audio_type) {
            this.audio_type = audio_type;
        }

        public int getCoo_type() {
            return coo_type;
        }

        public void setCoo_type(int coo_type) {
            this.coo_type = coo_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRole_type() {
            return role_type;
        }

        public void setRole_type(int role_type) {
            this.role_type = role_type;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getCp_value() {
            return cp_value;
        }

        public void setCp_value(int cp_value) {
            this.cp_value = cp_value;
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

        public void setRole(String role) {
            this.role = role;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getRole() {
            return role;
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

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public int getVerified() {
            return verified;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

        /**
         * Only role, user_id, user_name, user_head and verified are printed; the VIP flag, cp and
         * level values, url, role_type and the coo/audio fields are left out. For example, a role
         * "A" for user 5 prints RolesEntity{role='A', user_id=5, user_name='null',
         * user_head='null', verified=0} when name and head were never set.
         */
        @Override
        public String toString() {
            return "RolesEntity{" +
                    "role='" + role + '\'' +
                    ", user_id=" + user_id +
                    ", user_name='" + user_name + '\'' +
                    ", user_head='" + user_head + '\'' +
                    ", verified=" + verified +
                    '}';
        }
    }

    public void setSrt_url(String srt_url) {
        this.srt_url = srt_url;
    }

    public String getSrt_url() {
        return srt_url;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilm_url(String film_url) {
        this.film_url = film_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public void setUser_relation(int user_relation) {
        this.user_relation = user_relation;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setSource_user_id(int source_user_id) {
        this.source_user_id = source_user_id;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public void setIs_forward(boolean is_forward) {
        this.is_forward = is_forward;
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
     * Stores the caller's list reference, so later changes to that list are visible through
     * getRoles() and toString.
     */
    public void setRoles(List<RolesEntity> roles) {
        this.roles = roles;
    }

    public String getTitle() {
        return title;
    }

    public String getFilm_url() {
        return film_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_good() {
        return is_good;
    }

    public int getUser_relation() {
        return user_relation;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getSource_user_id() {
        return source_user_id;
    }

    public int getPrivacy() {
        return privacy;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTime() {
        return time;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getGood_count() {
        return good_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public boolean isReward() {
        return reward;
    }

    /**
     * Returns the same field as is_forward(), so the two accessors always agree.
     */
    public boolean isIs_forward() {
        return is_forward;
    }

    /**
     * Returns the is_union_admin field; setIs_union_admin is its matching setter.
     */
    public boolean is_union_admin() {
        return is_union_admin;
    }

    public void setIs_union_admin(boolean is_union_admin) {
        this.is_union_admin = is_union_admin;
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

    public List<RolesEntity> getRoles() {
        return roles;
    }

    /**
     * The label reads "VideoDetail" and only the listed subset is printed. film_id, channel, fee,
     * event, gift_rank, srt_url and the counters after user data (gift_value, share_play_count,
     * and so on) are omitted. Roles are appended through the list's own toString, which for
     * standard lists calls RolesEntity.toString on each element, and a null list prints as "null".
     */
    @Override
    public String toString() {
        return "VideoDetail{" +
                "title='" + title + '\'' +
                ", film_url='" + film_url + '\'' +
                ", img_url='" + img_url + '\'' +
                ", is_good=" + is_good +
                ", user_relation=" + user_relation +
                ", source_id='" + source_id + '\'' +
                ", source_user_id=" + source_user_id +
                ", privacy=" + privacy +
                ", share_url='" + share_url + '\'' +
                ", time='" + time + '\'' +
                ", play_count=" + play_count +
                ", good_count=" + good_count +
                ", comment_count=" + comment_count +
                ", share_count=" + share_count +
                ", reward=" + reward +
                ", is_forward=" + is_forward +
                ", is_union_admin=" + is_union_admin +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_head='" + user_head + '\'' +
                ", union_type=" + union_type +
                ", verified=" + verified +
                ", roles=" + roles +
                '}';
    }

    /**
     * Returns whatever setChannel stored during this object's life, or 0 if it was never set or
     * the object came back through a serialization that skips transient fields.
     */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Returns the flag that setChanged last wrote. No setter in this class flips it automatically,
     * so a caller that edits data and wants it noticed must call setChanged(true) itself.
     */
    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    /**
     * Returns the flag that setNeedLoad last wrote. It is false by default, so a reload happens
     * only where some caller has explicitly set it true.
     */
    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }
}
