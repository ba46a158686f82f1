// Stands in for the Weibo SDK's WbShareCallback (com.sina.weibo.sdk.share): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
	void onWbShareSuccess();

	void onWbShareCancel();

	void onWbShareFail();
}
