// Stands in for the Weibo SDK's WeiboParameters (com.sina.weibo.sdk.net): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	private final String appKey;
	private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

	public WeiboParameters(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		params.put(key, String.valueOf(value));
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}

	public boolean containsKey(String key) {
		return params.containsKey(key);
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
