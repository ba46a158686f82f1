/*
 * Mutable bean describing one film. It holds the owner, the recommender, counters, privacy and
 * status values, the union_film_ link fields and two UI-side booleans. Accessors only read or
 * write their field. Nothing here derives one value from another or checks ranges. Most fields are
 * declared after their accessors, in two blocks lower in the class.
 */
package com.renlevia.dubbingshow.entity;

public class SingleFilmInfo {
	
	/**
	 * is_vip, is_top, film_cp_value and darenunion are ints whose meanings are not given here.
	 * They read 0 until set.
	 */
	private int is_vip;
	private int film_cp_value;
	private int recUserid; //推荐人的id
	private String recUsername; //推荐人的name

	private int is_top;

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getIs_top() {
		return is_top;
	}

	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}

	/**
	 * The accessor names drop the field's is prefix (isCheck/setCheck), while isIsedit keeps it
	 * for isedit.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	/**
	 * Starts false, as does isedit. Both are plain flags, set only through their setters.
	 */
	private boolean isCheck = false;

	public int getRecUserid() {
		return recUserid;
	}

	public void setRecUserid(int recUserid) {
		this.recUserid = recUserid;
	}

	public String getRecUsername() {
		return recUsername;
	}

	public void setRecUsername(String recUsername) {
		this.recUsername = recUsername;
	}

	public String getUser_head() {
		return user_head;
	}

	public int getDarenunion() {
		return darenunion;
	}

	public void setDarenunion(int darenunion) {
		this.darenunion = darenunion;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	/**
	 * forwardCount and forwardId are separate ints; setting one never touches the other.
	 */
	public int getForwardCount() {
		return forwardCount;
	}

	public void setForwardCount(int forwardCount) {
		this.forwardCount = forwardCount;
	}

	public int getForwardId() {
		return forwardId;
	}

	public void setForwardId(int forwardId) {
		this.forwardId = forwardId;
	}

	private String user_head;
	private String user_name;
	private int user_id;
	private int forwardCount;
	private int forwardId;
	private int darenunion;
	private String tag_img;//影片等级图标

	public int getFilm_cp_value() {
		return film_cp_value;
	}

	public void setFilm_cp_value(int film_cp_value) {
		this.film_cp_value = film_cp_value;
	}


	/**
	 * videoTime and date are stored as the strings given, with no parsing. Any format comparison
	 * falls to the caller.
	 */
	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isIsedit() {
		return isedit;
	}

	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}

	public int getPrivacytype() {
		return privacytype;
	}
	public void setPrivacytype(int privacytype) {
		this.privacytype = privacytype;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFilmid() {
		return filmid;
	}
	public void setFilmid(String filmid) {
		this.filmid = filmid;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getFilmurl() {
		return filmurl;
	}
	public void setFilmurl(String filmurl) {
		this.filmurl = filmurl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPlaycount() {
		return playcount;
	}
	public void setPlaycount(int playcount) {
		this.playcount = playcount;
	}
	public int getGoodcount() {
		return goodcount;
	}
	public void setGoodcount(int goodcount) {
		this.goodcount = goodcount;
	}
	public int getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}
	public int getSharecount() {
		return sharecount;
	}
	public void setSharecount(int sharecount) {
		this.sharecount = sharecount;
	}
	public String getTag_img() {
		return tag_img;
	}
	public void setTag_img(String tag_img) {
		this.tag_img = tag_img;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUnion_film_id() {
		return union_film_id;
	}
	public void setUnion_film_id(String union_film_id) {
		this.union_film_id = union_film_id;
	}
	public int getUnion_film_user_id() {
		return union_film_user_id;
	}
	public void setUnion_film_user_id(int union_film_user_id) {
		this.union_film_user_id = union_film_user_id;
	}
	
	/**
	 * privacytype and status are raw ints. No constants for their values appear in this class.
	 */
	private int privacytype;//影片权限
	private int status;//状态
	private boolean isedit = false;//是否是编辑状态
	private String videoTime;
	
	private String date;
	private String filmid;
	private String imageurl;
	private String filmurl;
	private String title;//影片标题
	/**
	 * The counters start at 0 and take any int. None is updated from another.
	 */
	private int playcount;//播放数
	private int goodcount;//赞
	private int commentcount;//评论
	private int sharecount;//分享
	/**
	 * Nothing ties type to union_film_id or union_film_user_id: a film with type 0 can still carry
	 * union values if they are set.
	 */
	private int type;//0 自己的影片，其他为合作影片
	/**
	 * union_film_id is a String and union_film_user_id is an int, matching the types of filmid and
	 * user_id.
	 */
	private String union_film_id;
	private int union_film_user_id;
	
}
