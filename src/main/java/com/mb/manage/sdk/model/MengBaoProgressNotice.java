package com.mb.manage.sdk.model;

import com.mb.manage.sdk.common.MengBaoUtils;

import java.io.Serializable;

/**
 * <pre>
 * 下载通知栏
 * </pre>
 *
 */
public class MengBaoProgressNotice implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 游戏Id */
	private int id;
	
	/** 游戏状态 */
	private int state;
	
	/** 游戏下载进度 */
	private int progress;
	
	/** 游戏总大小 */
	private String fileSize;
	
	/** 当前已下载的大小 */
	private String downSize;
	
	/** 平均的下载速度 */
	private String speed;
	
	/** 写入到文件的路径 */
	private String localPath;

	/**
	 * 构造方法
	 * @param id 游戏id
	 * @param state 游戏状态
	 * @param fileSize 游戏总大小
	 */
	public MengBaoProgressNotice(int id, int state, String fileSize) {
		this.id = id;
		this.state = state;
		this.progress = 0;
		this.fileSize = fileSize;
		// Sizes and speed are display text. A new notice shows 0 progress and "0K", and localPath
		// stays null in this form.
		this.downSize = "0K";
		this.speed = "0K";
	}
	
	/**
	 * 构造方法
	 * 
	 * @param id 游戏id
	 * @param state 游戏状态
	 * @param fileSize 游戏总大小（length不大于0时使用）
	 * @param downloadSize 当前已下载的大小
	 * @param length 游戏总大小
	 * @param progress 已经下载的进度
	 * @param localPath 写入到文件的路径
	 */
	public MengBaoProgressNotice(int id, int state, String fileSize, long downloadSize, long length, int progress, String localPath) {
		this.id = id;
		this.state = state;
		this.downSize = MengBaoUtils.formatSize(downloadSize);
		// A positive byte length replaces the given fileSize text with its formatted value.
		if(length > 0){
			this.setFileSize(length);
		}else{
			this.fileSize = fileSize;
		}
		this.progress = progress;
		this.localPath = localPath;
		this.speed = "0K";
	}
	
	/**
	 * @return 当前游戏已下载的大小
	 */
	public String getDownSize() {
		return downSize;
	}
	
	/**
	 * @return 游戏安装包大小
	 */
	public String getFileSize() {
		return fileSize;
	}
	
	/**
	 * @return 游戏Id
	 */
	public int getId() {
		return id;
	}

	
	/**
	 * @return 游戏下载到本地的路径
	 */
	public String getLocalPath() {
		return localPath;
	}
	
	/**
	 * @return 下载的进度
	 */
	public int getProgress() {
		return progress;
	}
	
	/**
	 * @return 平均的下载速度
	 */
	public String getSpeed() {
		return speed;
	}

	/**
	 * @return 游戏状态
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param downloadedSize the downSize to set
	 */
	public void setDownSize(long downloadedSize) {
		this.downSize = MengBaoUtils.formatSize(downloadedSize);
	}
	
	/**
	 * @param size 游戏安装包大小转换之后的值
	 */
	public void setFileSize(long size) {
		// Sizes of 0 or less are ignored and the previous text is kept.
		if(size > 0){
			this.fileSize = MengBaoUtils.formatSize(size);
		}
	}

	/**
	 * @param id 游戏Id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @param localPath 游戏包存在在本地的路径
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	/**
	 * @param pregress  游戏的下载进度
	 */
	public void setProgress(int pregress) {
		// Capped at 100 only; values below 0 pass through.
		this.progress = pregress > 100 ? 100 : pregress; //处理进度大于100的问题
	}

	/**
	 * @param speed 游戏下载的平均速度
	 */
	public void setSpeed(String speed) {
		// Null falls back to "0K", so the text is never null after this call.
		if(speed == null){
			this.speed = "0K";
		}else{
			this.speed = speed;
		}
	}

	/**
	 * @param state 游戏下载状态
	 */
	public void setState(int state) {
		this.state = state;
	}
	
}
