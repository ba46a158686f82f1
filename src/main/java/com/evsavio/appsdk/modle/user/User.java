/*
 * Mutable DataModel holding a user's profile and counters in two groups of fields: badges, follow,
 * photo and film counts, relation, address and descriptions, then token, userid, names, avatars,
 * gender, level, gold and further counts. Values move in and out through mostly paired getters and
 * setters with no checks, except getDaren_desc, which turns null or empty text into "". The no-arg
 * constructor leaves every field at 0 or null, while the other sets only relation and userid.
 * toString concatenates every field for display.
 */
package com.evsavio.appsdk.modle.user;

import android.text.TextUtils;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class User extends DataModel {

    /**
     * Held by reference: setBadgeList keeps the caller's list and getBadgeList returns that same
     * list, while badgecount is stored on its own rather than taken from the list size.
     */
    private List<String> badgeList;
    private int badgecount;
    private int new_user;
    private int followcount;
    private int photocount;
    private String coverimage;
    private int relation;
    private int singelfilmcount;
    private int cooperafilmcount;
    private int sourcecount;
    private int membercount;
    private int societyrelation;
    private String address;
    private String daren_desc;
    private String summary;
    /**
     * forwardCount and the later lowercase forwardcount are two separate fields, each with its own
     * value.
     */
    private int forwardCount;
    private int user_type;
    private int topic_count;
    /**
     * id and userid are distinct fields with separate accessors, and the two-argument constructor
     * sets userid, not id.
     */
    private int id;


    private String token;
    private int userid;
    private String nickname;
    private String headsmall;
    private String headbig;
    private int gender;
    private int level;
    private int gold;
    private int filmcount;
    private int goodcount;
    private int darenunion;
    private int fanscount;
    private int forwardcount;

    public int getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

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

    /**
     * Writes only the lowercase forwardcount field, which has no getter in this class;
     * getForwardCount above reads the other field.
     */
    public void setForwardcount(int forwardcount) {
        this.forwardcount = forwardcount;
    }

    public String getDaren_desc() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers always get a non-null
        // string; e.g. a null daren_desc yields "" here, although toString still prints it as
        // null.
        return TextUtils.isEmpty(daren_desc) ? "" : daren_desc;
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
     * Leaves every field at its default: 0 for the ints and null for the strings and badgeList.
     */
    public User() {
    }

    /**
     * Sets only relation and userid, and everything else, id and token included, stays 0 or null;
     * e.g. new User(1, 42) has userid 42 and id 0.
     */
    public User(int relation, int userid) {

        this.relation = relation;
        this.userid = userid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getSocietyrelation() {
        return societyrelation;
    }

    public void setSocietyrelation(int societyrelation) {
        this.societyrelation = societyrelation;
    }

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

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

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

    public int getCooperafilmcount() {
        return cooperafilmcount;
    }

    public void setCooperafilmcount(int cooperafilmcount) {
        this.cooperafilmcount = cooperafilmcount;
    }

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

    /**
     * Built by plain concatenation, so null strings print as null and badgeList prints through the
     * list's own toString; string fields are wrapped in single quotes and numbers are not.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", headsmall='" + headsmall + '\'' +
                ", headbig='" + headbig + '\'' +
                ", gender=" + gender +
                ", level=" + level +
                ", gold=" + gold +
                ", filmcount=" + filmcount +
                ", goodcount=" + goodcount +
                ", darenunion=" + darenunion +
                ", fanscount=" + fanscount +
                ", badgecount=" + badgecount +
                ", badgeList=" + badgeList +
                ", new_user=" + new_user +
                ", followcount=" + followcount +
                ", photocount=" + photocount +
                ", forwardcount=" + forwardcount +
                ", coverimage='" + coverimage + '\'' +
                ", relation=" + relation +
                ", singelfilmcount=" + singelfilmcount +
                ", cooperafilmcount=" + cooperafilmcount +
                ", sourcecount=" + sourcecount +
                ", membercount=" + membercount +
                ", societyrelation=" + societyrelation +
                ", address='" + address + '\'' +
                ", daren_desc='" + daren_desc + '\'' +
                ", summary='" + summary + '\'' +
                ", forwardCount=" + forwardCount +
                ", user_type=" + user_type +
                ", topic_count=" + topic_count +
                ", token='" + token + '\'' +
                ", userid=" + userid +
                '}';
    }


}
