/*
 * Holds the details of one live room as a mutable data object extending DataModel: room identity
 * and title, counters, stream and room connection strings, an owner and two role users, red-packet
 * and game fields, and a list of manager users. Almost every member is a plain getter or setter
 * over one field. getNim_room_id is the one accessor that converts, turning the stored room id
 * text into a long. Six fields expose a getter only. The nested ManageUserBean carries one
 * manager's profile and online flag.
 */
package com.evsavio.appsdk.modle.piaxi;

import android.text.TextUtils;

import com.evsavio.appsdk.modle.DataModel;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailData extends DataModel {

    private int live_id;
    private String title;
    private String img_url;
    /**
     * count, uv_count and gift_value are held as long, so values past the int limit of 2147483647
     * still fit; total_fee, by contrast, is a String that this class never parses.
     */
    private long count;
    private long uv_count;
    private long gift_value;
    private String total_fee;
    private int status;
    private int gold_type;
    private int is_train;
    /**
     * Kept as raw text; nothing in this class parses the JSON it holds.
     */
    private String stream_json;
    private String share_url;
    private String notice;
    private String live_notice;
    /**
     * These user references stay null until assigned, so their getters can return null and callers
     * must handle that.
     */
    private LiveUser owner_user;
    private LiveUser role1_user;
    private LiveUser role2_user;
    /**
     * red_packet_id, red_packet_date and rank have getters but no setters, so nothing in this
     * class changes them.
     */
    private long red_packet_id;
    private String red_packet_date;
    private int rank;
    private int role;
    private String room_name;
    private String room_token;
    private int room_status;
    private String publish_url;
    private String play_url;
    private String cur_srt_img;
    /**
     * The three nim fields are read-only here; nim_room_id is stored as text and reaches callers
     * only as a long through getNim_room_id.
     */
    private String nim_token;
    private String nim_room_id;
    private String nim_acc_id;
    private int    red_packet_expire_time;
    private int is_recom;
    /**
     * Starts as an empty list, so getManage_user returns a non-null list until setManage_user is
     * given null.
     */
    private List<ManageUserBean> manage_user = new ArrayList<>();


    private int is_show_network_bgm; // 是否显示网络音乐按钮
    /**
     * The game fields are public, so they can be changed directly as well as through the setters
     * below; both paths touch the same field.
     */
    public int game_id; // 游戏id
    public int game_type; // 游戏类型
    public String game_title; // 游戏标题
    public String game_url; // 游戏跳转地址


    public int getIs_show_network_bgm() {
        return is_show_network_bgm;
    }

    public void setIs_show_network_bgm(int is_show_network_bgm) {
        this.is_show_network_bgm = is_show_network_bgm;
    }

    public int getIs_recom() {
        return is_recom;
    }

    public void setIs_recom(int is_recom) {
        this.is_recom = is_recom;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object's list.
     */
    public List<ManageUserBean> getManage_user() {
        return manage_user;
    }

    /**
     * Stores the given reference as is; passing null replaces the default empty list and makes
     * later getManage_user calls return null.
     */
    public void setManage_user(List<ManageUserBean> manage_user) {
        this.manage_user = manage_user;
    }

    public int getGold_type() {
        return gold_type;
    }

    public void setGold_type(int gold_type) {
        this.gold_type = gold_type;
    }

    public int getIs_train() {
        return is_train;
    }

    public void setIs_train(int is_train) {
        this.is_train = is_train;
    }

    public String getCur_srt_img() {
        return cur_srt_img;
    }

    public void setCur_srt_img(String cur_srt_img) {
        this.cur_srt_img = cur_srt_img;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    /**
     * Unlike the long counters, the fee comes in and goes out as a String, so any arithmetic on it
     * needs parsing by the caller.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public long getUv_count() {
        return uv_count;
    }

    public void setUv_count(long uv_count) {
        this.uv_count = uv_count;
    }

    public int getRed_packet_expire_time() {
        return red_packet_expire_time;
    }

    public void setRed_packet_expire_time(int red_packet_expire_time) {
        this.red_packet_expire_time = red_packet_expire_time;
    }

    public long getRed_packet_id() {
        return red_packet_id;
    }

    public String getRed_packet_date() {
        return red_packet_date;
    }

    public int getRank() {
        return rank;
    }

    public String getLive_notice() {
        return live_notice;
    }

    public void setLive_notice(String live_notice) {
        this.live_notice = live_notice;
    }

    public String getNim_token() {
        return nim_token;
    }

    /**
     * Converts the stored room id text to a long on every call: "1024" gives 1024L, while null or
     * "" gives 0 through the default below.
     */
    public long getNim_room_id() {
        long nim = 0L;
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case skips
        // parsing.
        if(!TextUtils.isEmpty(nim_room_id)){
            // Long.parseLong throws NumberFormatException for text that is not a plain decimal
            // long, such as "12a", " 12" or a value beyond 9223372036854775807; nothing here
            // catches it, so the exception reaches the caller.
            nim = Long.parseLong(nim_room_id);
        }
        return nim;
    }

    public String getNim_acc_id() {
        return nim_acc_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public long getGift_value() {
        return gift_value;
    }

    public void setGift_value(long gift_value) {
        this.gift_value = gift_value;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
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

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LiveUser getOwner_user() {
        return owner_user;
    }

    public void setOwner_user(LiveUser owner_user) {
        this.owner_user = owner_user;
    }

    public LiveUser getRole1_user() {
        return role1_user;
    }

    public void setRole1_user(LiveUser role1_user) {
        this.role1_user = role1_user;
    }

    public LiveUser getRole2_user() {
        return role2_user;
    }

    public void setRole2_user(LiveUser role2_user) {
        this.role2_user = role2_user;
    }

    public String getStream_json() {
        return stream_json;
    }

    public void setStream_json(String stream_json) {
        this.stream_json = stream_json;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_token() {
        return room_token;
    }

    public void setRoom_token(String room_token) {
        this.room_token = room_token;
    }

    public int getRoom_status() {
        return room_status;
    }

    public void setRoom_status(int room_status) {
        this.room_status = room_status;
    }

    public String getPublish_url() {
        return publish_url;
    }

    public void setPublish_url(String publish_url) {
        this.publish_url = publish_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }


    /**
     * One entry of manage_user; it has no no-argument constructor, only the two below.
     */
    public static class ManageUserBean {

        private String user_name;
        private String user_head;
        private int union_type;
        private int verified;
        private int perform_level;
        private int scriptwriter_level;
        private int cp_value;
        private String badge_url;
        private int gender;
        private int is_vip;
        private int user_id;
        private int is_line; // 是否在线

        /**
         * Sets only user_id; every other field keeps its default, null for strings and 0 for ints,
         * including is_line.
         */
        public ManageUserBean(int user_id){
            this.user_id = user_id;
        }

        /**
         * Takes user_id and is_line first, then the rest in field declaration order; with many
         * adjacent int parameters a swapped argument still compiles, so match positions carefully.
         */
        public ManageUserBean(int user_id, int is_line,String user_name, String user_head, int union_type, int verified, int perform_level, int scriptwriter_level, int cp_value, String badge_url, int gender, int is_vip) {
            this.user_id = user_id;
            this.is_line = is_line;
            this.user_name = user_name;
            this.user_head = user_head;
            this.union_type = union_type;
            this.verified = verified;
            this.perform_level = perform_level;
            this.scriptwriter_level = scriptwriter_level;
            this.cp_value = cp_value;
            this.badge_url = badge_url;
            this.gender = gender;
            this.is_vip = is_vip;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public int getUnion_type() {
            return union_type;
        }

        public void setUnion_type(int union_type) {
            this.union_type = union_type;
        }

        public int getVerified() {
            return verified;
        }

        public void setVerified(int verified) {
            this.verified = verified;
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

        public int getCp_value() {
            return cp_value;
        }

        public void setCp_value(int cp_value) {
            this.cp_value = cp_value;
        }

        public String getBadge_url() {
            return badge_url;
        }

        public void setBadge_url(String badge_url) {
            this.badge_url = badge_url;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getIs_line() {
            return is_line;
        }

        public void setIs_line(int is_line) {
            this.is_line = is_line;
        }
    }
}
