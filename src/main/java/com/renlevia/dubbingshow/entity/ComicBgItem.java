/*
 * Pairs a path string with an engine MPositionRange, both given at construction and replaceable by
 * setters. toString prints them as ComicBgItem{path='a.png', positionRange=...}, using
 * MPositionRange's own toString and printing null for an unset value.
 */
package com.renlevia.dubbingshow.entity;

import evmetia.veenginev4.basicstruct.MPositionRange;

//多框漫画背景项用于正确计算layout的大小
public class ComicBgItem {
	private String path;
	private MPositionRange positionRange;

	public ComicBgItem(String path, MPositionRange positionRange) {
		this.path = path;
		this.positionRange = positionRange;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public MPositionRange getPositionRange() {
		return positionRange;
	}

	public void setPositionRange(MPositionRange positionRange) {
		this.positionRange = positionRange;
	}

	@Override
	public String toString() {
		return "ComicBgItem{" +
				"path='" + path + '\'' +
				", positionRange=" + positionRange +
				'}';
	}

}
