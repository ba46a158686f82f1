/*
 * Keeps its own picture address in a separate field, so the overridden accessors never touch the
 * inherited one.
 */
package com.mb.manage.sdk.model;

/**
 * <pre>
 * 外链游戏的封装类
 * </pre>
 */
public class MengBaoAppExternDetails extends MengBaoAppDetails {

	/** 外链游戏自己的图片地址 */
	private String pic;

	@Override
	public String getPic() {
		return pic;
	}

	@Override
	public void setPic(String pic) {
		this.pic = pic;
	}
	
}
