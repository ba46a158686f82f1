/*
 * Wraps a request outcome as an error code, a message and a data string. The factories fix the
 * code at 1000 for success and -1000 for error.
 */
package com.mb.manage.sdk.model;

import java.io.Serializable;

/**
 * <pre>
 * 游戏请求结果封装类
 * </pre>
 */
public class MengBaoResult implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/** 异常码 */
	private int errno;
	
	/** 异常信息 */
	private String errmsg;
	
	/** 数据 */
	private String data;

	public MengBaoResult() {
		
	}
	
	public MengBaoResult(int errno, String errmsg) {
		this.errno = errno;
		this.errmsg = errmsg;
	}
	
	public static MengBaoResult error(String errmsg) {
		return new MengBaoResult(-1000, errmsg);
	}
	
	/**
	 * The text goes into errmsg; data stays null until setData is called.
	 */
	public static MengBaoResult succ(String errmsg) {
		return new MengBaoResult(1000, errmsg);
	}

	public String getData() {
		return data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public int getErrno() {
		return errno;
	}

	/**
	 * @return 请求是否成功
	 */
	public boolean isSuccess() {
		// Only 1000 counts as success, so any other code, including the no-arg constructor's 0, is
		// a failure.
		return errno == 1000;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

}
