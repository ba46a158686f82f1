// Stands in for the Weibo SDK's WeiboException (com.sina.weibo.sdk.exception): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException() {
	}

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
