// Stands in for iQiyi's upload client VCOPClient (com.iqiyi.sdk.android.vcop.api): a plain stand-in; uploads fail.
package com.iqiyi.sdk.android.vcop.api;

/** The app only keeps a reference to one; nothing can be uploaded to iQiyi from here. */
public class VCOPClient {
	public VCOPClient(String appKey, String appSecret) {
	}
}
