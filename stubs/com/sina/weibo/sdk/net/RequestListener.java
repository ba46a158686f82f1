// Stands in for the Weibo SDK's RequestListener (com.sina.weibo.sdk.net): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
