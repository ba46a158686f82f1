package com.mb.manage.sdk.model;

/**
 * <pre>
 * 外链游戏的封装类
 * </pre>
 */
public class MengBaoAdGame {
	
	/** 外链游戏 */
	private MengBaoAppExternDetails platformAd;
	/** 游戏数据的版本 */
	private String version;
	/**
	 * @return 外链游戏
	 */
	public MengBaoAppExternDetails getPlatformAd() {
		// Null until setPlatformAd is called; nothing here creates a default.
		return platformAd;
	}
	/**
	 * @return 游戏数据的版本
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param extGame 外链游戏
	 */
	public void setPlatformAd(MengBaoAppExternDetails extGame) {
		this.platformAd = extGame;
	}
	/**
	 * @param version 游戏数据的版本
	 */
	public void setVersion(String version) {
		// Stored as given, not parsed.
		this.version = version;
	}
}
