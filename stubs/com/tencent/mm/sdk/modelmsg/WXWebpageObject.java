// Stands in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg): a plain stand-in, no registry serves this old package.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}

	@Override
	public int type() {
		return 5;
	}
}
