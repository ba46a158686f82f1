/*
 * Holds a user's extra integer flags on top of User: is_reward, is_complete_info and exists_album.
 * Each has a plain getter and setter, and no value is checked or limited.
 */
package com.evsavio.appsdk.modle.user;

public class UserInfo extends User {
	private int is_reward;

	private int is_complete_info;

	private int exists_album;

	public int getIs_reward() {
		return is_reward;
	}

	public void setIs_reward(int is_reward) {
		this.is_reward = is_reward;
	}

	public int getIs_complete_info() {
		return is_complete_info;
	}

	public void setIs_complete_info(int is_complete_info) {
		this.is_complete_info = is_complete_info;
	}


	public int getExists_album() {
		return exists_album;
	}


	public void setExists_album(int exists_album) {
		this.exists_album = exists_album;
	}
	
	
}
