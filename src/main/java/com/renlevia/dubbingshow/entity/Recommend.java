/*
 * Pairs an image URL with a display name in two public mutable fields.
 */
package com.renlevia.dubbingshow.entity;

public class Recommend {

	public Recommend(String imgurl, String name) {
		this.imgurl = imgurl;
		this.name = name;
	}
	public String imgurl;
	public String name;
}
