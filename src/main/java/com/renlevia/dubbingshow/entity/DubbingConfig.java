/*
 * Settings record whose primary key is marked for the afinal SQLite mapping as column id,
 * defaulting to 1. spacebg also defaults to 1 and showExposureTips to 0.
 */
package com.renlevia.dubbingshow.entity;

import net.tsz.afinal.annotation.sqlite.Id;

public class DubbingConfig {
	 private int showExposureTips;
	 
	 @Id(column = "id")
	 private int id = 1;
	 
	 private int spacebg = 1;

	public int getShowExposureTips() {
		return showExposureTips;
	}

	public void setShowExposureTips(int showExposureTips) {
		this.showExposureTips = showExposureTips;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSpacebg() {
		return spacebg;
	}

	public void setSpacebg(int spacebg) {
		this.spacebg = spacebg;
	}

}
