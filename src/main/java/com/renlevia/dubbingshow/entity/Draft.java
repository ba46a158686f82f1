/*
 * Stores one saved draft as a mutable, Serializable bean whose id carries liteorm annotations that
 * make it the auto-increment primary key. It groups source and subtitle ids, local file paths,
 * role strings, partner user fields, event and topic fields, mix settings and display flags. Apart
 * from toString it has only getter and setter pairs. Every field is a String or a primitive, so
 * default Java serialization can write all of it.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class Draft implements Serializable {
	/**
	 * id is 0, the int default, until something assigns it. AUTO_INCREMENT marks it as a value for
	 * the storage layer to fill, not the caller.
	 */
	@Column("id")
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private int id;
    /**
     * version is a string and isNewVersion is a separate int; neither is derived from the other.
     */
    private String version;

    private int isNewVersion;


	private int userid;
	/**
	 * date is a string kept apart from the long timestamp below, and nothing keeps the two in
	 * step.
	 */
	private String date;
	/**
	 * sourcefrom and source_From below are two separate fields with near-identical names and their
	 * own accessors. Setting one leaves the other unchanged.
	 */
	private String sourcefrom;
	private String imgurl;
    private String coverImgurl; //存到本地的视频封面
	/**
	 * timestamp is a long, and this class fixes no unit for it.
	 */
	private long timestamp;
    /**
     * channelCode is a string, while channel below is an int; the two fields are independent.
     */
    private String channelCode;

	//本地草稿字段
	private String videoPath;
	/**
	 * sourceId, srtId and bgmId hold ids as strings, while addedBGMPath and addedSrtPath hold file
	 * paths. The two sets are kept apart, and neither is derived from the other.
	 */
	private String sourceId;
	private String srtId;
	private String bgmId;
    private String bgmParams;
    /**
     * 同步标识
     */
    private int syncId = -1;

    private String sourcetitle;
    /**
     * uploadfilePath and cooperaUploadPath are separate paths, each with its own setter.
     */
    private String uploadfilePath;
    /**
     * dubbingtype is a plain int; this class gives it no named values.
     */
    private int dubbingtype;
    /**
     * roles, role and otherRole are three separate strings, and nothing here keeps them consistent
     * with each other.
     */
    private String roles;
    private String role;
    private String otherRole;


    /**
     * The coo_ fields are a string, an int and a long. coo_id is a long, the same type as coo_id
     * in CooperInviterItem.
     */
    private String coo_uname;

    private int coo_uid;


    private long coo_id;

    /**
     * eventid, ccode and topicid are ints and the titles are strings; each one is set on its own.
     */
    private int eventid;
    private String eventtitle;
    private int ccode;
    private int topicid;
    private String topictitle;


    //mix bg music to video
    private String addedBGMPath;
    private String addedSrtPath;
    /**
     * checkRoleMode is a bare int; this class gives it no named values.
     */
    private int checkRoleMode;

    /**
     * sourceUserId is an int, like userid and coo_uid, but it is not filled from either of them.
     */
    private int sourceUserId;
    private String cooperaUploadPath;

    //channel type
    private int channel;

    /**
     * is_pc and hide are ints, not booleans, so any integer passes through.
     */
    private int is_pc;

    private int hide;

    /**
     * vols is stored as one string, and its format is not parsed here.
     */
    private String vols;

    private int type;

    /**
     * The explicit 0 is the same as the int default, so it changes nothing.
     */
    private int show_subtitle=0;

    private String source_From;


	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getBgmParams() {
		return bgmParams;
	}

	public void setBgmParams(String bgmParams) {
		this.bgmParams = bgmParams;
	}

	public int getIsNewVersion() {
		return isNewVersion;
	}

	public void setIsNewVersion(int isNewVersion) {
		this.isNewVersion = isNewVersion;
	}

	public String getBgmAudioUrl() {
		return bgmAudioUrl;
	}

	public void setBgmAudioUrl(String bgmAudioUrl) {
		this.bgmAudioUrl = bgmAudioUrl;
	}

	/**
	 * bgmAudioUrl is declared after its accessors. It is separate from bgmId and bgmParams.
	 */
	private String bgmAudioUrl;

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getCooperaUploadPath() {
        return cooperaUploadPath;
    }

    public void setCooperaUploadPath(String cooperaUploadPath) {
        this.cooperaUploadPath = cooperaUploadPath;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getIs_pc() {
        return is_pc;
    }

    public void setIs_pc(int is_pc) {
        this.is_pc = is_pc;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getSyncId() {
        return syncId;
    }

    public void setSyncId(int syncId) {
        this.syncId = syncId;
    }

    public String getVols() {
        return vols;
    }

    public void setVols(String vols) {
        this.vols = vols;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShow_subtitle() {
        return show_subtitle;
    }

    public void setShow_subtitle(int show_subtitle) {
        this.show_subtitle = show_subtitle;
    }

    public String getSource_From() {
        return source_From;
    }

    public void setSource_From(String source_From) {
        this.source_From = source_From;
    }

    public String getVideoPath() {
		return videoPath;
	}


	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getSrtId() {
		return srtId;
	}

	public void setSrtId(String srtId) {
		this.srtId = srtId;
	}

	public String getBgmId() {
		return bgmId;
	}

	public void setBgmId(String bgmId) {
		this.bgmId = bgmId;
	}

    public String getAddedBGMPath() {
        return addedBGMPath;
    }

    public void setAddedBGMPath(String addedBGMPath) {
        this.addedBGMPath = addedBGMPath;
    }

    public String getAddedSrtPath() {
        return addedSrtPath;
    }

    public void setAddedSrtPath(String addedSrtPath) {
        this.addedSrtPath = addedSrtPath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getOtherRole() {
        return otherRole;
    }

    public void setOtherRole(String otherRole) {
        this.otherRole = otherRole;
    }

    public int getCheckRoleMode() {
        return checkRoleMode;
    }

    public void setCheckRoleMode(int checkRoleMode) {
        this.checkRoleMode = checkRoleMode;
    }

    /**
     * setId can overwrite any id, including one the storage layer has already filled in.
     */
    public void setId(int id) {
        this.id = id;
    }

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSourcefrom() {
		return sourcefrom;
	}

	public void setSourcefrom(String sourcefrom) {
		this.sourcefrom = sourcefrom;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

    public String getEventtitle() {
        return eventtitle;
    }

    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }

    public String getCoo_uname() {
        return coo_uname;
    }

    public void setCoo_uname(String coo_uname) {
        this.coo_uname = coo_uname;
    }

    public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

    public String getSourcetitle() {
        return sourcetitle;
    }

    public void setSourcetitle(String sourcetitle) {
        this.sourcetitle = sourcetitle;
    }


    public String getUploadfilePath() {
        return uploadfilePath;
    }

    public void setUploadfilePath(String uploadfilePath) {
        this.uploadfilePath = uploadfilePath;
    }

    public int getDubbingtype() {
        return dubbingtype;
    }

    public void setDubbingtype(int dubbingtype) {
        this.dubbingtype = dubbingtype;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getCoo_uid() {
        return coo_uid;
    }

    public void setCoo_uid(int coo_uid) {
        this.coo_uid = coo_uid;
    }

    public long getCoo_id() {
        return coo_id;
    }

    public void setCoo_id(long coo_id) {
        this.coo_id = coo_id;
    }

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public String getTopictitle() {
        return topictitle;
    }

    public void setTopictitle(String topictitle) {
        this.topictitle = topictitle;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public int getCcode() {
        return ccode;
    }

    public void setCcode(int ccode) {
        this.ccode = ccode;
    }

    public String getCoverImgurl() {
        return coverImgurl;
    }

    public void setCoverImgurl(String coverImgurl) {
        this.coverImgurl = coverImgurl;
    }

    @Override
    public String toString() {
        // Joins most fields into one string. channelCode, bgmParams, isNewVersion, bgmAudioUrl,
        // sourceUserId, cooperaUploadPath, channel, is_pc, hide, vols and type are left out, so
        // check those separately when debugging. A null string field appears as 'null' inside its
        // quotes.
        return "Draft{" +
                "id=" + id + "syncid=" + syncId +
                ", userid=" + userid +
                ", date='" + date + '\'' +
                ", sourcefrom='" + sourcefrom + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", coverImgurl='" + coverImgurl + '\'' +
                ", timestamp=" + timestamp +
                ", videoPath='" + videoPath + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", srtId='" + srtId + '\'' +
                ", bgmId='" + bgmId + '\'' +
                ", sourcetitle='" + sourcetitle + '\'' +
                ", uploadfilePath='" + uploadfilePath + '\'' +
                ", dubbingtype=" + dubbingtype +
                ", roles='" + roles + '\'' +
                ", role='" + role + '\'' +
                ", otherRole='" + otherRole + '\'' +
                ", coo_uname='" + coo_uname + '\'' +
                ", coo_uid=" + coo_uid +
                ", coo_id=" + coo_id +
                ", topicid=" + topicid +
                ", topictitle='" + topictitle + '\'' +
                ", eventid=" + eventid +
                ", eventtitle='" + eventtitle + '\'' +
                ", ccode=" + ccode +
                ", checkRoleMode=" + checkRoleMode +
                ", addedBGMPath='" + addedBGMPath + '\'' +
                ", addedSrtPath='" + addedSrtPath + '\'' +
                ", version='" + version + '\'' +
                ", source_From='" + source_From + '\'' +
                ", show_subtitle=" + show_subtitle +
                '}';
    }

}
