// Stands in for the PLDroid player AVOptions (com.pili.pldroid.player): a plain stand-in, no registry serves it.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void setInteger(String key, int value) {
		values.put(key, value);
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}

	public int getInteger(String key, int defaultValue) {
		Object v = values.get(key);
		return v instanceof Integer ? (Integer) v : defaultValue;
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}
}
