// Stands in for the Weibo SDK's WbConnectErrorMessage (com.sina.weibo.sdk.auth): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
	private String errorCode;
	private String errorMessage;

	public WbConnectErrorMessage() {
	}

	public WbConnectErrorMessage(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
