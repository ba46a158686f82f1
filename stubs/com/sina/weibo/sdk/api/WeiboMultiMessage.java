// Stands in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
