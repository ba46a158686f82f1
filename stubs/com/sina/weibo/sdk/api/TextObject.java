// Stands in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;
}
