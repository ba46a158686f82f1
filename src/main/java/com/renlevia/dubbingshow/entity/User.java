/*
 * Holds one user's profile: identity, avatar image paths, counters, level, gold and flags, all
 * read and written through plain getters and setters. Fields without @Ignore are the ones the ORM
 * table mapping keeps: id, token, userid, nickname, headsmall, headbig, gender, level, gold,
 * badgecount, fanscount, darenunion, goodcount and filmcount. id is an auto-increment local key,
 * separate from the server's userid. The only method with logic is getDaren_desc, which turns an
 * empty description into an empty string.
 */
package com.renlevia.dubbingshow.entity;

import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.Ignore;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class User {
    @Ignore
    private List<String> badgeList;
    private int badgecount;
    @Ignore
    private String address;
    @Ignore
    private int followcount;//用户关注数
    @Ignore
    private int cooperafilmcount;// 合作的微电影总数
    @Ignore
    private int photocount;// 用户相册总数
    private int fanscount;// 粉丝数
    @Ignore
    private int membercount;// '约执行团队成员数量',
    @Ignore
    private int sourcecount;// 原创元素数量
    private int darenunion;// '达人等级（0：非达人，1：初级达人……3：高级达人）'
    private int gold;// 用户金币
    private int goodcount;// 该用户被赞的数量
    @Ignore
    private String daren_desc;// 达人介绍
    public List<String> getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(List<String> badgeList) {
        this.badgeList = badgeList;
    }

    public int getBadgecount() {
        return badgecount;
    }

    public void setBadgecount(int badgecount) {
        this.badgecount = badgecount;
    }

    public int getNew_user() {
        return new_user;
    }

    public void setNew_user(int new_user) {
        this.new_user = new_user;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    @Ignore
    private int forwardCount;//转视频的次数
@Ignore
    private int forwardcount;//转视频的次数

    public void setForwardcount(int forwardcount) {
        this.forwardcount = forwardcount;
    }

    /**
     * Never returns null. When TextUtil.isEmpty judges the stored description empty, callers get
     * "" instead, so they can display it without a null check.
     */
    public String getDaren_desc() {
        if(TextUtil.isEmpty(daren_desc)){
            return "";
        }
        return daren_desc;
    }

    public void setDaren_desc(String daren_desc) {
        this.daren_desc = daren_desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Every field starts at its Java default, 0 or null, so badgeList and the string getters other
     * than getDaren_desc can return null until they are set.
     */
    public User(){

    }

    public User(int relation,int userid){
        this.relation=relation;
        this.userid=userid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Ignore
    private String summary;// 用户简介

    public int getSocietyrelation() {
        return societyrelation;
    }

    public void setSocietyrelation(int societyrelation) {
        this.societyrelation = societyrelation;
    }

    @Ignore
    private int societyrelation;//根据用户是否为剧社成员和剧社有无团队来区分剧社与其他的关系

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public void setDarenunion(int darenunion) {
        this.darenunion = darenunion;
    }

    public int getFollowcount() {
        return followcount;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }

    public int getPhotocount() {
        return photocount;
    }

    public void setPhotocount(int photocount) {
        this.photocount = photocount;
    }

    private int filmcount;// 用户作品总数

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    @Ignore
    private String coverimage;// 用户头像大图的缩略图

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    @Ignore
    private int relation; // 关注关系（-2:不是朋友，-1:对方关注我，1:我关注对方，0:双方互相关注）,

    public int getFanscount() {
        return fanscount;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public int getSingelfilmcount() {
        return singelfilmcount;
    }

    public void setSingelfilmcount(int singelfilmcount) {
        this.singelfilmcount = singelfilmcount;
    }

    @Ignore
    private int singelfilmcount;// 单独制作作品总数

    public int getCooperafilmcount() {
        return cooperafilmcount;
    }

    public void setCooperafilmcount(int cooperafilmcount) {
        this.cooperafilmcount = cooperafilmcount;
    }

    /**
     * The local table key, assigned by auto-increment on insert. It is distinct from userid, which
     * holds the server's user ID.
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;


    @Ignore
    private int new_user;//0服务器没有此用户信息，需要注册，1即为已经存在
    @Ignore
    private int user_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token;

    private int userid;// 用户 ID

    private String nickname;// 用户昵称

    private String headsmall;// 原图的缩略图

    private String headbig; // 用户头像大图

    private int gender;//性别

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getUserid() {
        return userid;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public void setHeadbig(String headbig) {
        this.headbig = headbig;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    private int level;// '用户等级',

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public String getHeadbig() {
        return headbig;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public int getGold() {
        return gold;
    }

    public int getFilmcount() {
        return filmcount;
    }

    public void setFilmcount(int filmcount) {
        this.filmcount = filmcount;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public void setGoodcount(int goodcount) {
        this.goodcount = goodcount;
    }

    public int getSourcecount() {
        return sourcecount;
    }

    public void setSourcecount(int sourcecount) {
        this.sourcecount = sourcecount;
    }
}
