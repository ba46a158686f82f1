/*
 * Plain bean for one film entry: ids, title, image, counters, and the owning user's name, head and
 * flags. Every accessor reads or writes its field directly, with no validation or derived values.
 */
package com.renlevia.dubbingshow.entity;

public class SearchFilmItem {

	/**
	 * is_vip, union_type and verified are int flags whose values are not defined in this class.
	 * They read 0 until set.
	 */
	private int is_vip;
	/**
	 * The four counters are ints that start at 0 and accept any value, including negatives.
	 */
	private int comment_count;
	/**
	 * film_id is a String while user_id is an int, so callers compare them differently: equals for
	 * the film, == for the user.
	 */
	private String film_id;
	/**
	 * film_time is kept as the raw string supplied. No format is parsed or checked.
	 */
	private String film_time;
	private int forward_count;
	private int good_count;
	private int play_count;
	private String image;
	private String title;
	private int union_type;
	private String user_head;
	private int user_id;
	private String user_name;
	private int verified;

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public String getFilm_id() {
		return film_id;
	}

	public void setFilm_id(String film_id) {
		this.film_id = film_id;
	}

	public String getFilm_time() {
		return film_time;
	}

	public void setFilm_time(String film_time) {
		this.film_time = film_time;
	}

	public int getForward_count() {
		return forward_count;
	}

	public void setForward_count(int forward_count) {
		this.forward_count = forward_count;
	}

	public int getGood_count() {
		return good_count;
	}

	public void setGood_count(int good_count) {
		this.good_count = good_count;
	}

	public int getPlay_count() {
		return play_count;
	}

	public void setPlay_count(int play_count) {
		this.play_count = play_count;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUnion_type() {
		return union_type;
	}

	public void setUnion_type(int union_type) {
		this.union_type = union_type;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

}
