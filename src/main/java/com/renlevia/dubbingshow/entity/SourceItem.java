/*
 * Holds one source item as a plain data object: identifiers, media and subtitle links, counters,
 * ratings, flags and author data, each read and written through a getter and setter pair. Several
 * overloaded constructors fill different subsets of fields, and every other field keeps its
 * declared default, so which fields hold data depends on the constructor that built the object.
 * Only the id field carries ORM annotations, which mark it as an auto-incrementing primary key
 * stored in column id. The class implements Serializable, and every field is a primitive or a
 * String, so instances can go through Java serialization.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it, and data serialized before the change will no longer read.
 */
public class SourceItem implements Serializable {
    /**
     * No constructor sets id, so a newly built object holds 0 here.
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    private String sourceId;// 素材的id

    /**
     * The five-argument count constructor stores its audioId argument here, so that audio id is
     * read back through getBgmId.
     */
    private String bgmId;//音频的id号
    private String srtId;//  字幕id

    private String title; // 素材名字

    /**
     * roles, sourceurl, video, strurl, videoTime and iqiyiurl start as empty strings rather than
     * null, so callers get "" when nothing filled them. The eleven-argument constructor can still
     * overwrite them with null.
     */
    private String roles = ""; // 角色描述

    private String sourceurl = ""; // 素材

    private String video = ""; // 预览

    /**
     * The eleven-argument constructor fills this field from its parameter named srturl.
     */
    private String strurl = ""; // 字幕

    private String videoTime = ""; // 时间

    /**
     * The eleven-argument constructor fills this field from its parameter named iqiyi.
     */
    private String iqiyiurl = "";

    private int userid; // 用户id

    private int usedCount; // 使用次数

    private int sourceCount;

    private int audioCount;//有多少个配音

    private int srtCount;//有多少个字幕

    /**
     * The explicit 0 equals the int default. No constructor sets this field, so it changes only
     * through setSourceUserId.
     */
    private int sourceUserId=0; // 上传这个素材的用户id

    private int sourcetype=0; // 类型

    private int perform_level; // 表演星级

    private int scriptwriter_level; // 编剧星级

    /**
     * Read through isCheck() and written through setCheck(). The setter's parameter has a
     * different name, so its assignment needs no this qualifier.
     */
    private boolean isCheck=false;

    private int type=0;// 类别

    private String time_url;

    private String imageUrl;

    private String _from;

    private String fromUrl;

    @Deprecated
    private boolean favorite; // 是否是收藏的作品

    private String createAt; // 创建或者收藏的时间

    private int userRelation;

    private int catalog; // 分类

    private String userName; // 作者名字

    @Deprecated
    private boolean isDelete =false; // 是否已删除

    @Deprecated
    private boolean hasDownload =false; // 是否下载过这个作品


    /**
     * Leaves every field at its declared default. This is the form that reflection-based mappers
     * or deserializers can instantiate without arguments.
     */
    public SourceItem(){}

    /**
     * Sets only sourceId. For example, new SourceItem("a1").getTitle() returns null, while
     * getRoles() returns "".
     */
    public SourceItem(String sourceId){
        this.sourceId=sourceId;
    }

    /**
     * Leaves catalog at 0 and userName at null, unlike the six- and seven-argument forms.
     */
    public SourceItem(String sourceId, String title, String imageUrl, String _from, int userid) {
        this.sourceId = sourceId;
        this.title = title;
        this.imageUrl = imageUrl;
        this._from = _from;
        this.userid = userid;
    }

    public SourceItem(String sourceId, String imageUrl, String _from) {
        this.sourceId = sourceId;
        this.imageUrl = imageUrl;
        this._from = _from;
    }

    /**
     * Same as the seven-argument form, except that userid stays 0.
     */
    public SourceItem(String sourceId, String title, String imageUrl, String _from, int catalog, String userName) {
        this.sourceId = sourceId;
        this.title = title;
        this.imageUrl = imageUrl;
        this._from = _from;
        this.catalog = catalog;
        this.userName = userName;
    }

    public SourceItem(String sourceId, String title, String imageUrl, String _from, int catalog, String userName, int userid) {
        this.sourceId = sourceId;
        this.title = title;
        this.imageUrl = imageUrl;
        this._from = _from;
        this.catalog = catalog;
        this.userName = userName;
        this.userid = userid;
    }

    /**
     * The only constructor that sets the link fields; passing null here replaces their
     * empty-string defaults with null.
     */
    public SourceItem(String sourceId, String title, String imageUrl, String _from, int catalog, String userName, String sourceurl, String video, String iqiyi, String srturl, int userid) {
        this.sourceId = sourceId;
        this.title = title;
        this.imageUrl = imageUrl;
        this._from = _from;
        this.catalog = catalog;
        this.userName = userName;
        this.sourceurl = sourceurl;
        this.video = video;
        this.iqiyiurl = iqiyi;
        this.strurl = srturl;
        this.userid = userid;
    }

    // 配音和字幕数量及对应id
    public SourceItem(String sourceId,  int audioCount, int srtCount, String srtId, String audioId) {
        this.sourceId = sourceId;
        this.audioCount = audioCount;
        this.srtCount = srtCount;
        this.srtId = srtId;
        this.bgmId = audioId;
    }

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime_url() {
        return time_url;
    }

    public void setTime_url(String time_url) {
        this.time_url = time_url;
    }

    /**
     * These boolean accessors use the is-prefix bean style, so bean introspection sees a property
     * named check, not isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public int getSrtCount() {
        return srtCount;
    }

    public void setSrtCount(int srtCount) {
        this.srtCount = srtCount;
    }

    public String getBgmId() {
        return bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    public String getSrtId() {
        return srtId;
    }

    public void setSrtId(String srtId) {
        this.srtId = srtId;
    }

    public int getSourceCount() {
        return sourceCount;
    }

    public void setSourceCount(int sourceCount) {
        this.sourceCount = sourceCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getIqiyiurl() {
        return iqiyiurl;
    }

    public void setIqiyiurl(String iqiyiurl) {
        this.iqiyiurl = iqiyiurl;
    }

    public String getStrurl() {
        return strurl;
    }

    public void setStrurl(String strurl) {
        this.strurl = strurl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getRoles() {
        return roles;
    }

    public int getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(int userRelation) {
        this.userRelation = userRelation;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    /**
     * Same pattern as isCheck: the bean property derived from isDelete and setDelete is named
     * delete.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The setters for title, imageUrl, catalog and userName name their parameter value, but each
     * one is a plain field assignment like the other setters.
     */
    public void setTitle(String value) {
        this.title = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String value) {
        this.imageUrl = value;
    }

    /**
     * The accessor names keep the leading underscore, so the bean property derived from get_from
     * and set_from is _from.
     */
    public String get_from() {
        return _from;
    }

    public void set_from(String _from) {
        this._from = _from;
    }

    public int getCatalog() {
        return catalog;
    }

    public void setCatalog(int value) {
        this.catalog = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Builds a one-line dump by string concatenation. String fields are quoted, and a null one
        // prints inside the quotes, as in title='null'. Int and boolean fields print unquoted.
        return "SourceItem{" +
                "id=" + id +
                ", sourceId='" + sourceId + '\'' +
                ", bgmId='" + bgmId + '\'' +
                ", srtId='" + srtId + '\'' +
                ", title='" + title + '\'' +
                ", roles='" + roles + '\'' +
                ", sourceurl='" + sourceurl + '\'' +
                ", video='" + video + '\'' +
                ", strurl='" + strurl + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", iqiyiurl='" + iqiyiurl + '\'' +
                ", userid=" + userid +
                ", usedCount=" + usedCount +
                ", sourceCount=" + sourceCount +
                ", audioCount=" + audioCount +
                ", srtCount=" + srtCount +
                ", sourcetype=" + sourcetype +
                ", perform_level=" + perform_level +
                ", scriptwriter_level=" + scriptwriter_level +
                ", isCheck=" + isCheck +
                ", type=" + type +
                ", time_url='" + time_url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", _from='" + _from + '\'' +
                ", fromUrl='" + fromUrl + '\'' +
                ", favorite=" + favorite +
                ", createAt='" + createAt + '\'' +
                ", userRelation=" + userRelation +
                ", catalog=" + catalog +
                ", userName='" + userName + '\'' +
                ", isDelete=" + isDelete +
                ", hasDownload=" + hasDownload +
                '}';
    }
}
