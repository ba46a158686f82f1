/*
 * Holds the detail record of one video: its media links, author, counters, like, favorite and
 * relation states, pricing, event, gift ranking, channels and participant roles, as plain fields
 * reached through getters and setters. No method checks or converts a value, so every field keeps
 * exactly what was last set, and unset ints read 0, unset booleans false, and unset strings and
 * lists null. Four nested classes carry the structured parts: RolesEntity per participant, FeeBean
 * for pricing, EventBean for a linked event, and GiftRank per gift giver. Three boolean flags at
 * the end start false and change only through their setters.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.global.Channel;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情实体类
 *
 */
public class VideoDetail extends DataModel {

    private String title;//视频名称
    private String film_url;//影片地址
    private String img_url;//封面地址
    /**
     * Kept as an int rather than a boolean, so a fresh instance reads 0, the not-liked state,
     * until setIs_good runs; nothing here limits the value to 0 or 1.
     */
    private int is_good;// 0未赞，1已赞
    /**
     * The default of 0 on a fresh instance matches the no-relation case, so an unset record looks
     * like a stranger rather than the logged-in user (-1).
     */
    private int user_relation;// 用户关系 -1 是登陆用户 0 关系都没有 1加关注 2 好友
    /**
     * source_id is text while source_user_id and user_id are ints; GiftRank keeps its user_id as
     * text, so matching a gift giver against source_user_id needs a conversion.
     */
    private String source_id;//视频的唯一ID
    private int source_user_id;// 视频的作者的ID
    private int privacy;// 1 公开 2 私密
    private String share_url;
    private String time;// 发布时间
    private int play_count;// 播放次数
    private int good_count;
    private int comment_count;
    private int share_count;
    /**
     * reward and is_reward are separate fields with separate accessors, isReward and getIs_reward;
     * setting one never changes the other.
     */
    private boolean reward;// 是否打赏
    /**
     * Read by two getters, is_forward() and isIs_forward(), which both return this same field.
     */
    private boolean is_forward;// 是否转发
    private int is_union_admin;// 是否为联盟管理员 0否，1是
    private int user_id;// 用户ID这个是冗余字段
    private String user_name;// 用户名
    private String user_head;// 用户头像
    private int union_type;//1厅长
    private int verified;// 认证标识
    /**
     * The list is stored and returned by reference, so changes made through getRoles show up in
     * this object; it is null until setRoles is called.
     */
    private List<RolesEntity> roles;
    /**
     * Only set and read here; nothing in the class derives it from play_count or share_count.
     */
    private int share_play_count;//视频播完上报成功后，返回值，用来给用户提示写信弹框
    private int is_show_share_play_count;//是否显示分享提示，只有用户第一次
    private int album_id;//专辑id
    /**
     * Like roles, kept by reference and null until setGift_rank runs.
     */
    private List<GiftRank> gift_rank;
    private int gift_value;
    private int is_reward;
    private int danmaku;

    /**
     * Separate from is_favorite_comic further down; each has its own accessors and neither updates
     * the other.
     */
    private int is_favorite;//用户是否已收藏成功
    private FeeBean fee;
    /**
     * An instance whose setter was never called reads 0, which the note maps to downloadable.
     */
    private int is_download;//0 可下载 1不可下载
    private String srt_url;
    private int source_type;//1作品 2专辑
    private int scriptwriter_level;
    private int perform_level;

    /**
     * cp_value, is_cp_film and cp_user_id are independent fields; nothing ties a non-zero
     * cp_user_id to is_cp_film being 1.
     */
    private int cp_value; //cp分值
    private int is_cp_film; //作品是否cp参配，0否，1 是'
    private int cp_user_id; //cp关联用户id'

    private EventBean event;

    private int is_vip;

    private int comic_id;//所属漫剧id'
    private int is_favorite_comic;// int //是否收藏成功

    private String film_id;

    private String badge_url;

    /**
     * Because the field is an int, its accessors are getIsEnd and setIsEnd rather than a boolean
     * isEnd().
     */
    private int isEnd;//0 未完结，1完结

    /**
     * Null until setChannel runs, so a caller iterating the list must check for null first.
     */
    private List<Channel> channel;//频道id列表

    /**
     * The bean property name drops the "is" prefix, so the accessors are isPlayCountPost and
     * setPlayCountPost; likewise isChanged pairs with setChanged below.
     */
    private boolean isPlayCountPost = false;//是否上报了播放量

    private boolean isChanged = false;//数据是否被修改过，主要针对收藏作品更新数据使用

    /**
     * Starts false like the two flags above; the class never flips it itself, so only a caller's
     * setNeedLoad(true) marks the record as a placeholder.
     */
    private boolean needLoad = false;//是否需要加载数据，主要针对作品被删除以后占位置的实体

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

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


    public List<GiftRank> getGift_rank() {
        return gift_rank;
    }

    public void setGift_rank(List<GiftRank> gift_rank) {
        this.gift_rank = gift_rank;
    }

    /**
     * Returns whatever the last setPlayCountPost stored, false by default; no method here sets it
     * after reporting.
     */
    public boolean isPlayCountPost() {
        return isPlayCountPost;
    }

    public void setPlayCountPost(boolean playCountPost) {
        isPlayCountPost = playCountPost;
    }

    /**
     * Same value as isIs_forward further down; both exist side by side, so either name may be
     * used.
     */
    public boolean is_forward() {
        return is_forward;
    }

    /**
     * The setters for share_play_count, is_show_share_play_count, album_id and is_reward sit here
     * while their getters appear further down.
     */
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

    /**
     * The setter comes before its getter here, unlike most pairs in the class.
     */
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

    public String getSrt_url() {
        return srt_url;
    }

    public void setSrt_url(String srt_url) {
        this.srt_url = srt_url;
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

    public boolean isIs_forward() {
        return is_forward;
    }

    public int getIs_union_admin() {
        return is_union_admin;
    }

    public void setIs_union_admin(int is_union_admin) {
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
     * Prints film_id first and then the fields from title through roles; pricing, gift, cp,
     * channel, event and the three local flags are left out, so it cannot be used to compare full
     * records.
     */
    @Override
    public String toString() {
        // film_id is printed without quotes while the other strings are quoted; a null string
        // prints as null, and roles prints through each RolesEntity's own toString.
        return "VideoDetail{" +
                "film_id=" + film_id +
                ", title='" + title + '\'' +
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

    public List<Channel> getChannel() {
        return channel;
    }

    public void setChannel(List<Channel> channel) {
        this.channel = channel;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    /**
     * One participant of the video, combining the part they played (role_type and role) with the
     * user's identity, VIP and level data and the coo_ fields; it is stored in the outer roles
     * list.
     */
    public static class RolesEntity implements Serializable {

        private String coo_bgm_params;
        private int coo_id;
        private int audio_type;
        private int coo_type;
        private String url;
        /**
         * The four listed values are not enforced; any int set here is kept and returned
         * unchanged.
         */
        private int role_type;//0主持 1配音师 2拍摄 3监制
        private String role;// 角色名称

        private int is_vip; //int //用户是否是vip：0否，1是'
        private int cp_value; //int //cp分值'
        /**
         * Both level fields are plain ints with the ranges given only in the notes; nothing maps
         * or bounds them.
         */
        private int scriptwriter_level; //int //剧本类型（策划）分值等级：0无等级，1无等级'
        private int perform_level; //int //表演类型:0无等级，1策划等级，2乙级，3甲级'

        private int user_id;// 用户 ID
        private String user_name;// 用户名称
        private String user_head;// 头像地址
        private int verified;// 认证标识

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
         * Prints only role and the four user fields; the coo_ fields, url, audio_type, role_type,
         * is_vip and the level fields are omitted.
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

    //-1=vip不能观看
    //0=普通用户鉴权失败
    //1=正常
    //2=未鉴权
    //3=vip点币已经扣过并且不在限免期，需要调用 上报API
    //4=本次访问需要vip扣点币鉴权，扣完之后需要上报
    //5= 包月扣点币鉴权
    //6=聚合作品之前已经vip扣点币，不能再二次点币所以只能走
    //【1、使用vip特权免费 2、无特权 跳转去购买vip】3者中选择
    //7=没有就 点币观看  8=点币或者vip观看
    //9=聚合作品 未购买
    //10=聚合作品 未购买可以vip点币免费
    //11=聚合作品 未购买  可以点币免费观看
    //12=聚合作品 未购买 vip没有特权  可以点币  或者开通vip观看
    //13=聚合作品 未购买 vip没有特权  vip与非vip都能点币
    //14=聚合作品 未购买 vip没有特权  vip能点币  非vip不能点币(可开通vip)
    //15=聚合作品 未购买 vip有特权   等同于1的处理
    //16=聚合作品 未购买 vip没有特权  非vip不能点币(可开通vip)
    //17=用户已购买
    //18=免费视频可看
    public static class FeeBean implements Serializable {
        /**
         * The fees are floats, and no method derives total_fee from unit_fee and film_count; each
         * is stored as set, so any relation between them is up to whoever fills the object.
         */
        private float total_fee;//总扣除点币数额'
        private float unit_fee;//单集扣除点币数额'
        private int film_count;//总集数'
        /**
         * The numbered status codes in the notes above the class are comments only; no constant,
         * check or branch in the class ties them to gold_type or any other field.
         */
        private int gold_type;//购买状态'
        /**
         * An int flag with no default beyond 0, so an unfilled FeeBean reads as not purchasable.
         */
        private int is_pay;//是否可以购买：0否，1是'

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
     * A linked event with a text id, title and url; all three stay null until their setters run.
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
     * One entry of the outer gift_rank list, holding a giver's head image, id, name, VIP state and
     * verification mark.
     */
    public static class GiftRank implements Serializable{

        private String user_head;
        /**
         * Kept as text, unlike the int user_id fields on VideoDetail and RolesEntity.
         */
        private String user_id;
        private String user_name;

        private int is_vip;
        private int verified;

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
         * The only constructor, so a GiftRank cannot be built without these four values; user_name
         * is not among them and stays null until setUser_name is called.
         */
        public GiftRank(String user_head, String user_id, int is_vip, int verified) {
            this.user_head = user_head;
            this.user_id = user_id;
            this.is_vip = is_vip;
            this.verified = verified;
        }

        /**
         * Plain accessors follow; none of them validate or copy the value passed in.
         */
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


}
