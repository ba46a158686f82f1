/*
 * Holds a title, text, image URL, numeric type and animation value for one feature entry. These
 * are set through the constructors and setters, or filled from a ChannelItem by parseChannelItem.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.channel.ChannelItem;

public class FeatureItem extends DataModel {

	protected int anim;
	protected String title;
	protected String con;
	protected String img_url;
	protected int type;

	public FeatureItem() {
	}

	public FeatureItem(String title, String con, String img_url, int type) {
		this.title = title;
		this.con = con;
		this.img_url = img_url;
		this.type = type;
	}

	public int getAnim() {
		return anim;
	}

	public void setAnim(int anim) {
		this.anim = anim;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getCon() {
		return con;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getType() {
		return type;
	}

	/**
	 * Copies the name and image URL, then parses the channel code as a decimal int for type. A
	 * null or non-numeric code makes Integer.parseInt throw, after title and img_url have already
	 * been overwritten; anim and con are left unchanged.
	 */
	public void parseChannelItem(ChannelItem channelItem) {
		title = channelItem.getName();
		img_url = channelItem.getImg_url();
		type = Integer.parseInt(channelItem.getCode());
	}

}
