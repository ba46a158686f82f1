// Stands in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a plain stand-in, no registry serves this old package.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
	public String openId;

	public abstract int getType();

	public boolean checkArgs() {
		return true;
	}
}
