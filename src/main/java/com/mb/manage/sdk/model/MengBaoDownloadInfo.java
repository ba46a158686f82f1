package com.mb.manage.sdk.model;

import com.mb.MengBaoSdk;
import com.mb.manage.sdk.common.MengBaoUtils;

import java.io.Serializable;

/**
 * <pre>
 * 游戏下载信息类
 * </pre>
 *
 */
public class MengBaoDownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 游戏Id */
	private int id;
	
	/** 游戏名 */
	private String name;
	
	/** 游戏版本 */
	private String version;
	
	/** 游戏包名 */
	private String packageName;
	
	/** 下载地址 */
	private String url;
	
	/** 游戏缩略图 */
	private String icon;
	
	/** 游戏安装包大小 */
	private String fileSize;
	
	/** 游戏下载状态 */
	private int state;
	
	/** 当前已下载的位置 */
	private long startPos;
	
	/** 总大小 */
	private long length;
	
	/** 通知类 */
	private MengBaoProgressNotice notice;
	
	/** 游戏下载成功存放在本地的路径 */
	private String localPath;
	
	/**
	 * 构造方法
	 * 
	 * @param id 游戏ID
	 * @param name 游戏名称
	 * @param state 游戏状态
	 * @param url 游戏下载地址
	 * @param icon 游戏缩略图
	 * @param size 游戏安装包大小
	 * @param version 游戏版本号
	 * @param packageName 游戏包名
	 */
	public MengBaoDownloadInfo(int id, String name, String version, String packageName, String url, String icon, String size, int state) {
		this.id = id;
		this.name = name;
		this.version = version;
		this.packageName = packageName;
		this.url = url;
		this.icon = icon;
		this.fileSize = size;
		this.state = state;
		// A new download starts at position 0 with an unknown total length, and its notice begins
		// at 0 progress.
		this.startPos = 0;
		this.length = 0;
		this.notice = new MengBaoProgressNotice(id, state, size);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param id 游戏ID
	 * @param name 游戏名
	 * @param packageName 包名
	 * @param icon 游戏缩略图
	 * @param fileSize 游戏安装包大小
	 * @param version 游戏版本号
	 * @param url 游戏下载地址
	 * @param localPath 游戏本地存放路径
	 */
	public MengBaoDownloadInfo(int id, String name, String version, String packageName, String icon, String fileSize, String url, String localPath) {
		// This form creates no notice, so getNotice returns null for it; setState checks for that.
		this.id = id;
		this.name = name;
		this.version = version;
		this.packageName = packageName;
		this.icon = icon;
		this.fileSize = fileSize;
		this.url = url;
		this.localPath = localPath;
	}
	
	/**
	 * 构造方法
	 * 
	 * @param id 游戏ID
	 * @param name 游戏名
	 * @param packageName 包名
	 * @param icon 游戏缩略图
	 * @param size 游戏安装包大小
	 * @param version 游戏版本号
	 * @param url 游戏下载地址
	 * @param localPath 游戏本地存放路径
	 * @param startPos 当前下载到的位置;
	 * @param length 总大小
	 * @param state 游戏下载状态
	 */
	public MengBaoDownloadInfo(int id, String name, String version, String packageName, String icon, String size, String url, String localPath, long startPos, long length, int state) {
		this.id = id;
		this.version = version;
		this.packageName = packageName;
		this.startPos = startPos;
		this.length = length;
		this.name = name;
		this.icon = icon;
		this.fileSize = size;
		this.url = url;
		this.localPath = localPath;
		// The notice's percent is startPos*100/length in long arithmetic, or 0 when length is 0.
		// For example, 512 of 2048 bytes gives 25.
		this.state = state;
		//初始化notice
		this.notice = new MengBaoProgressNotice(id, state, size, startPos, length, (int)(length == 0 ? 0 : startPos * 100 / length), localPath);
	}

	/**
	 * @return 游戏安装包大小
	 */
	public String getFileSize() {
		return fileSize;
	}

	/**
	 * @return 游戏缩略图
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @return 游戏ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return 总大小
	 */
	public long getLength() {
		return length;
	}

	/**
	 * @return 游戏本地存放路径
	 */
	public String getLocalPath() {
		return localPath;
	}

	/**
	 * @return 游戏名
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return 下载通知栏
	 */
	public MengBaoProgressNotice getNotice() {
		return notice;
	}

	/**
	 * @return 游戏包名
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @return 游戏当前的下载位置
	 */
	public long getStartPos() {
		return startPos;
	}

	/**
	 * @return 游戏当前状态
	 */
	public synchronized int getState() {
		return state;
	}

	/**
	 * @return 游戏下载地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return 游戏版本号
	 */
	public String getVersion() {
		return version;
	}
	
	/** <pre>
	 * 刷新游戏状态, 获取本地游戏状态之前
	 * </pre>
	 */
	public void refreshState() {
		// Uses the same codes as MengBaoAppDetails: -2 installed, -4 downloaded but not installed.
		// It never returns to -1, so a missing app counts as downloaded.
		if(MengBaoUtils.isAppInstalled(MengBaoSdk.getContext(), this.getPackageName())){
			//已安装
			this.setState(-2);
		}else{
			//已下载未安装
			this.setState(-4);
		}
	}
	
	/**
	 * @param fileSize 安装包大小
	 */
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @param icon 游戏缩略图
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @param id 游戏Id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param length 游戏总大小
	 */
	public void setLength(long length) {
		this.length = length;
	}

	/**
	 * @param localPath 游戏安装包存放在本地的路径
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
		// Keeps the notice's path in step when a notice exists.
		if(notice != null){
			notice.setLocalPath(localPath);
		}
	}

	/**
	 * @param name 游戏名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param packageName 游戏包名
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @param startPos 游戏当前下载到的位置
	 */
	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	/**
	 * @param state 游戏当前状态
	 */
	public synchronized void setState(int state) {
		// Only state reads and writes are synchronized; the other fields are not.
		this.state = state;
		// Null when built by the constructor that takes localPath but no positions.
		if(notice != null){
			notice.setState(state);		
		}
	}

	/**
	 * @param url 游戏下载链接
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param version 游戏版本
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
}
