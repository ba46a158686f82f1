/*
 * Holds an error from the sign-in page: the code, its description and the address that failed.
 * toString joins them as, for example, 404: Not Found (address).
 */
package com.renlevia.dubbingshow.sns.api;

/**
 * OAuth 授权页出错：错误码、说明和出错的地址
 */
public class SnsOauthError {
	private int errorCode;
	private String description;
	private String failingUrl;

	public SnsOauthError(int errorCode, String description, String failingUrl) {
		this.errorCode = errorCode;
		this.description = description;
		this.failingUrl = failingUrl;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getDescription() {
		return description;
	}

	public String getFailingUrl() {
		return failingUrl;
	}

	@Override
	public String toString() {
		return errorCode + ": " + description + " (" + failingUrl + ")";
	}
}
