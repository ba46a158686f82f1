// Stands in for the WeChat SDK's WXTextObject (com.tencent.mm.sdk.modelmsg): a plain stand-in, no registry serves this old package.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	public WXTextObject() {
	}

	public WXTextObject(String text) {
		this.text = text;
	}

	@Override
	public int type() {
		return 1;
	}
}
