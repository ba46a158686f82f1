// Stands in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk.api): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
