package com.mb.manage.sdk.model;

import java.io.Serializable;

/**
 * <pre>
 * 日志缓存的封装类
 * </pre>
 */
public class MengBaoDBLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 日志缓存的id */
	private int id;
	
	/** 日志信息 */
	private String info;
	
	/** 日志生成的时间戳 */
	private String timestamp;
	
	public MengBaoDBLog() {
		
	}
	
	/**
	 * Full form, carrying the stored id.
	 */
	public MengBaoDBLog(int id, String timestamp, String info) {
		this.id = id;
		this.timestamp = timestamp;
		this.info = info;
	}
	
	/**
	 * Leaves id at its default 0. The timestamp is kept as text and is not parsed.
	 */
	public MengBaoDBLog(String timestamp, String info) {
		this.timestamp = timestamp;
		this.info = info;
	}

	/**
	 * @return 日志缓存的id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return 日志信息
	 */
	public String getInfo() {
		return info;
	}
	
	/**
	 * @return 日志生成的时间戳
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @param id 日志缓存的id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @param info 日志信息
	 */
	public void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * @param timestamp 日志生成的时间戳
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
