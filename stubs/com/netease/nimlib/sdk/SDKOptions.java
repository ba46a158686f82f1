// Stands in for NetEase NIM's SDKOptions (com.netease.nimlib.sdk): a plain stand-in.
package com.netease.nimlib.sdk;

public class SDKOptions {
	public String appKey;
	public String sdkStorageRootPath;
	public boolean preloadAttach = true;
	public int thumbnailSize;
}
