// Stands in for the Weibo SDK's WbAuthListener (com.sina.weibo.sdk.auth): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
	void onSuccess(Oauth2AccessToken token);

	void cancel();

	void onFailure(WbConnectErrorMessage errorMessage);
}
