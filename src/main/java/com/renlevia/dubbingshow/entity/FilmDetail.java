/*
 * Holds the details of one dubbed film, built either from two URLs or from a server JSON object.
 * The JSON constructor reads every field with opt calls, so an absent key gives 0, false or an
 * empty string rather than an error. source_author and film_roles become User and FilmRoles arrays
 * only when present and non-empty, and collaborator roles are read only for a positive
 * coo_user_id. Any exception while parsing is printed and swallowed, so fields set before it keep
 * their values and the rest stay at defaults. The remaining members are plain accessors over these
 * fields.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.user.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmDetail {
	
	private String filmUrl;
	private String filmUrl1;
	private String imageUrl;
	private int privacytype;
	private boolean reward;
	private int commentCount;
	private String date;
	private String detailUrl;
	private int goodCount;
	private boolean isGood;
	private int playCount;
	private String sourceId;
	private String sourceTitle;
	/**
	 * Not read by the JSON constructor, so it is set only through setSourceUrl.
	 */
	private String sourceUrl;
	private int sourceCatalog;
	private String title;
	private String userHead;
	private int userId;
	private String userName;
	private int filmCount;
	private String source_username;
	
	/**
	 * Filled from the JSON key from.
	 */
	private String sourcefrom;
	private String more_url;//最多内容点击链接
	
	private boolean isForward;
	
	private int coo_user_id;//合作者id
	private String coo_user_name;//合作者昵称
	/**
	 * Stays null unless coo_user_id was positive when parsing.
	 */
	private Roles[] roles;//合作者角色
	private Roles[] source_roles;//原创视频角色
	
	private int user_relation;//用户关系
	/**
	 * Raw text of the roles key, stored only when coo_user_id is positive.
	 */
	private String rolestr;//角色配置
	
	private int darenunion;
	
	public int getDarenunion() {
		return darenunion;
	}

	public void setDarenunion(int darenunion) {
		this.darenunion = darenunion;
	}

	private String videoUrl;//视频url

	private String srtUrl;//字幕
	
	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	private int eventId;

	private String eventTitle;

	public boolean isForward() {
		return isForward;
	}

	public void setIsForward(boolean isForward) {
		this.isForward = isForward;
	}

	private String videourlIqiyi;//爱奇艺视频
	
	private String audio_url;//语音url
	
	private User[] sourceAuthor; // 获取影视作品的创作者
	
	private FilmRoles[] filmRoles;
	
	private String shareText;
	
	private boolean isSocietyManager;
	
	public boolean isSocietyManager() {
		return isSocietyManager;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public void setSocietyManager(boolean isSocietyManager) {
		this.isSocietyManager = isSocietyManager;
	}

	private int user_type;
	
	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getVideourlIqiyi() {
		return videourlIqiyi;
	}

	public void setVideourlIqiyi(String videourlIqiyi) {
		this.videourlIqiyi = videourlIqiyi;
	}

	public String getSourcefrom() {
		return sourcefrom;
	}

	public void setSourcefrom(String from) {
		this.sourcefrom = from;
	}

	/**
	 * Sets only the two URLs. Every other field keeps its Java default of null, 0 or false.
	 */
	public FilmDetail(String filmUrl, String imageUrl){
		this.filmUrl = filmUrl;
		this.imageUrl = imageUrl;
	}
	
	public FilmDetail(JSONObject rs){
		try {
			commentCount = rs.optInt("comment_count");
			date = rs.optString("date");
			detailUrl = rs.optString("detail_url");
			filmUrl = rs.optString("film_url");
			filmUrl1 = rs.optString("film_url1");
			goodCount = rs.optInt("good_count");
			imageUrl = rs.optString("image_url");
			isGood = rs.optBoolean("isgood");
			isForward = rs.optBoolean("is_forward");
			playCount = rs.optInt("play_count");
			sourceId = rs.optString("sourceid");
			sourceTitle = rs.optString("source_title");
			sourceCatalog = rs.optInt("source_catalog");
			title = rs.optString("title");
			userHead = rs.optString("user_head");
			userId = rs.optInt("userid");
			userName = rs.optString("user_name");
			filmCount = rs.optInt("film_count");
			sourcefrom = rs.optString("from");
			source_username = rs.optString("source_username");
			reward = rs.optBoolean("reward");
			// privacy_type, user_relation and coo_user_id fall back to 0 when absent, the same
			// result plain optInt gives.
			privacytype = rs.optInt("privacy_type", 0);
			user_relation = rs.optInt("user_relation", 0);
			// more_url is read from the key from_url.
			more_url = rs.optString("from_url");
			coo_user_id = rs.optInt("coo_user_id", 0);
			coo_user_id = rs.optInt("coo_user_id", 0);//合作者id
			darenunion = rs.optInt("daren_union");
			videoUrl=rs.optString("video_url");
			srtUrl=rs.optString("srt_url");
			videourlIqiyi = rs.optString("videourl_iqiyi");//爱奇艺视频
			audio_url=rs.optString("audio_url");
			shareText=rs.optString("share_text");
			isSocietyManager=rs.optBoolean("is_union_admin");
			user_type=rs.optInt("user_type");
			eventId=rs.optInt("event_id");
			eventTitle=rs.optString("event_title");
			// Each element supplies userid (0 if absent), username stored as the nickname, and
			// user_type. An absent or empty array leaves sourceAuthor null rather than
			// zero-length.
			JSONArray  source_author=rs.optJSONArray("source_author");
			if(source_author!=null  && source_author.length()>0){
				sourceAuthor = new User[source_author.length()];
				for (int i = 0; i < source_author.length(); i++) {
					User user=new User();
					// getJSONObject(i) throws if an element is not an object. The outer catch then
					// stops parsing, leaving later slots null and every later field unset.
					user.setUserid(source_author.getJSONObject(i).optInt("userid",0));
					user.setNickname(source_author.getJSONObject(i).optString("username"));
					user.setUser_type(source_author.getJSONObject(i).optInt("user_type"));
					sourceAuthor[i]=user;
				}
			}
			
			// Each element supplies userid (0 if absent), role_name, username and user_type. An
			// absent or empty array leaves filmRoles null.
			JSONArray  film_roles=rs.optJSONArray("film_roles");
			if(film_roles!=null  && film_roles.length()>0){
				filmRoles = new FilmRoles[film_roles.length()];
				for (int i = 0; i < film_roles.length(); i++) {
					FilmRoles filmrole=new FilmRoles();
					filmrole.setUserid(film_roles.getJSONObject(i).optInt("userid",0));
					filmrole.setRoleName(film_roles.getJSONObject(i).optString("role_name"));
					filmrole.setUsername(film_roles.getJSONObject(i).optString("username"));
					filmrole.setUser_type(film_roles.getJSONObject(i).optInt("user_type"));
					filmRoles[i]=filmrole;
				}
			}
			
			// For coo_user_id of 0 or below, rolestr, coo_user_name, roles and source_roles all
			// stay null.
			if(coo_user_id>0){
				// optString turns an array value into its JSON text, so rolestr holds the text of
				// the same roles key that roles_array parses below.
				rolestr = rs.optString("roles");
				coo_user_name = rs.optString("coo_user_name");
				JSONArray  roles_array=rs.optJSONArray("roles");
				JSONArray  source_roles_array=rs.optJSONArray("source_roles");
				// A missing roles or source_roles key makes optJSONArray return null. The
				// exception that follows is caught below, leaving that array and any later one
				// null.
				roles = new Roles[roles_array.length()];
				for(int j =0;j<roles_array.length();j++){
					// Each role is built from gender (default 0), name and simaple_name, in that
					// order.
					roles[j] = new Roles(roles_array.getJSONObject(j).optInt("gender", 0),roles_array.getJSONObject(j).optString("name"),roles_array.getJSONObject(j).optString("simaple_name"));
				}
				source_roles = new Roles[source_roles_array.length()];
				for(int j =0;j<source_roles_array.length();j++){
					source_roles[j] = new Roles(source_roles_array.getJSONObject(j).optInt("gender", 0),source_roles_array.getJSONObject(j).optString("name"),source_roles_array.getJSONObject(j).optString("simaple_name"));
				}
			}
		} catch (Exception e) {  
			// Errors are only printed. The object is still returned with whatever was assigned
			// before the failure.
			e.printStackTrace();
		}
	}
	
	public String getMore_url() {
		return more_url;
	}

	public void setMore_url(String more_url) {
		this.more_url = more_url;
	}

	public String getRolestr() {
		return rolestr;
	}

	public void setRolestr(String rolestr) {
		this.rolestr = rolestr;
	}

	public int getUser_relation() {
		return user_relation;
	}

	public void setUser_relation(int user_relation) {
		this.user_relation = user_relation;
	}

	public int getCoo_user_id() {
		return coo_user_id;
	}

	public void setCoo_user_id(int coo_user_id) {
		this.coo_user_id = coo_user_id;
	}

	public String getCoo_user_name() {
		return coo_user_name;
	}

	public void setCoo_user_name(String coo_user_name) {
		this.coo_user_name = coo_user_name;
	}

	/**
	 * Null unless the JSON had a positive coo_user_id and a roles array.
	 */
	public Roles[] getRoles() {
		return roles;
	}

	public void setRoles(Roles[] roles) {
		this.roles = roles;
	}

	/**
	 * Null unless coo_user_id was positive and both roles and source_roles parsed.
	 */
	public Roles[] getSource_roles() {
		return source_roles;
	}

	public void setSource_roles(Roles[] source_roles) {
		this.source_roles = source_roles;
	}

	public int getPrivacytype() {
		return privacytype;
	}

	public void setPrivacytype(int privacytype) {
		this.privacytype = privacytype;
	}

	public boolean isReward() {
		return reward;
	}

	public void setReward(boolean reward) {
		this.reward = reward;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getFilmUrl() {
		return filmUrl;
	}

	public void setFilmUrl(String filmUrl) {
		this.filmUrl = filmUrl;
	}

	public int getGoodCount() {
		return goodCount;
	}

	public void setGoodCount(int goodCount) {
		this.goodCount = goodCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Reads the field written by setIsGood, by setGood and by the isgood JSON key.
	 */
	public boolean getIsGood() {
		return isGood;
	}

	public void setIsGood(boolean isGood) {
		this.isGood = isGood;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceTitle() {
		return sourceTitle;
	}

	public void setSourceTitle(String sourceTitle) {
		this.sourceTitle = sourceTitle;
	}

	/**
	 * Returns null unless setSourceUrl was called, because no constructor sets it.
	 */
	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public int getSourceCatalog() {
		return sourceCatalog;
	}

	public void setSourceCatalog(int sourcecatalog) {
		this.sourceCatalog = sourcecatalog;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFilmUrl1() {
		return filmUrl1;
	}

	public void setFilmUrl1(String filmUrl1) {
		this.filmUrl1 = filmUrl1;
	}
	
	/**
	 * Has the same effect as setIsGood: both write isGood.
	 */
	public void setGood(boolean isGood) {
		this.isGood = isGood;
	}

	public int getFilmCount() {
		return filmCount;
	}

	public void setFilmCount(int filmCount) {
		this.filmCount = filmCount;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getSrtUrl() {
		return srtUrl;
	}

	public void setSrtUrl(String srtUrl) {
		this.srtUrl = srtUrl;
	}

	public String getSource_username() {
		return source_username;
	}

	public void setSource_username(String source_username) {
		this.source_username = source_username;
	}

	/**
	 * Null unless the JSON held a non-empty source_author array, so callers check before
	 * iterating.
	 */
	public User[] getSourceAuthor() {
		return sourceAuthor;
	}

	public void setSourceAuthor(User[] sourceAuthor) {
		this.sourceAuthor = sourceAuthor;
	}

	/**
	 * Null unless the JSON held a non-empty film_roles array.
	 */
	public FilmRoles[] getFilmRoles() {
		return filmRoles;
	}

	public void setFilmRoles(FilmRoles[] filmRoles) {
		this.filmRoles = filmRoles;
	}
}
