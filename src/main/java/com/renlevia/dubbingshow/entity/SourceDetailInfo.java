/*
 * Serializable bean describing one source clip: its audio, video and subtitle URLs and ids, title,
 * counts, gender, image, origin, role list and two int flags. Accessors only read or write fields.
 * Several fields are declared next to their accessors rather than together.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;
import java.util.List;

public class SourceDetailInfo implements Serializable{
	private String audio_id;
	private String audio_url;
	private String title;
	private int audio_count;
	private int srt_count;
	private int gender;
	private String img_url;
	private String from;
	/**
	 * srtid is a String id, kept apart from srt_url and srt_count. Nothing here keeps them
	 * consistent.
	 */
	private String srtid;

	/**
	 * Returns the stored list itself, so changes made through it affect this object.
	 */
	public List<String> getRoles() {
		return roles;
	}

	/**
	 * Keeps the caller's list reference as is, null included.
	 */
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	private List<String> roles;

	public int getIsStory() {
		return isStory;
	}

	public void setIsStory(int isStory) {
		this.isStory = isStory;
	}

	/**
	 * isStory and type both default to 0 and take any int.
	 */
	private int isStory=0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private int type = 0;

	public String getTime_url() {
		return time_url;
	}

	public void setTime_url(String time_url) {
		this.time_url = time_url;
	}

	/**
	 * time_url is a separate URL field. Nothing here links it to videoTime.
	 */
	private String time_url;

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	/**
	 * 视频时长
	 */
	private String videoTime;

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getSrt_url() {
		return srt_url;
	}

	public void setSrt_url(String srt_url) {
		this.srt_url = srt_url;
	}

	public String getSrtid() {
		return srtid;
	}

	public void setSrtid(String srtid) {
		this.srtid = srtid;
	}

	private String video_url;
	private String srt_url;

	public String getAudio_id() {
		return audio_id;
	}
	public void setAudio_id(String audio_id) {
		this.audio_id = audio_id;
	}
	public String getAudio_url() {
		return audio_url;
	}
	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getAudio_count() {
		return audio_count;
	}
	public void setAudio_count(int audio_count) {
		this.audio_count = audio_count;
	}
	public int getSrt_count() {
		return srt_count;
	}
	public void setSrt_count(int srt_count) {
		this.srt_count = srt_count;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	/**
	 * Declared beside its accessors at the end of the class. Like the other ints, it starts at 0.
	 */
	private int user_id;
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
