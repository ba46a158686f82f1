/*
 * Keeps two subtitle ids, a default one and a current one, and compares them.
 */
package com.renlevia.dubbingshow.entity;

import com.renlevia.dubbingshow.util.TextUtil;

public class SRTRecoder {

	private String normalsrtid;
	private String currentsrtid;

	public SRTRecoder(String normalsrtid, String currentsrtid) {
		this.normalsrtid = normalsrtid;
		this.currentsrtid = currentsrtid;
	}

	/**
	 * 默认字幕id
	 * @return
     */
	public String getNormalsrtid() {
		return normalsrtid;
	}

	/**
	 * 默认字幕id
	 * @param normalsrtid
     */
	public void setNormalsrtid(String normalsrtid) {
		this.normalsrtid = normalsrtid;
	}

	/**
	 * 当前字幕id
	 * @return
     */
	public String getCurrentsrtid() {
		return currentsrtid;
	}

	/**
	 * 当前字幕id
	 * @param currentsrtid
     */
	public void setCurrentsrtid(String currentsrtid) {
		this.currentsrtid = currentsrtid;
	}

	/**
	 * 是否切换字幕
	 * @return true: 默认字幕id与当前字幕id都不为空且相同
     */
	public boolean isSubtitleChanged(){
		// If either id fails TextUtil.isEmpty, the method returns false before equals runs. equals
		// is only reached when both ids pass that check.
		if(TextUtil.isEmpty(normalsrtid)||TextUtil.isEmpty(currentsrtid))
			return false;
		// The match is exact and case-sensitive: "12" and "12" give true, while "12" and "012"
		// give false.
		return normalsrtid.equals(currentsrtid);
	}
}
