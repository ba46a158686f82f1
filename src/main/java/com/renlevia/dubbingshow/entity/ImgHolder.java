/*
 * Pairs an image URL and title with the ImageView meant to show it, all in public mutable fields.
 */
package com.renlevia.dubbingshow.entity;

import android.widget.ImageView;

public class ImgHolder {
	
	public String url; 
	public ImageView img;
	public String title;
	
	public ImgHolder(String url,ImageView img,String title){
		this.url = url;
		this.img = img;
		this.title = title;
	}
	
}
