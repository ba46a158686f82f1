/*
 * Reads version upgrade details from the data object of a JSON response into version, downUrl,
 * summary and isForce.
 */
package com.renlevia.dubbingshow.entity;

import org.json.JSONObject;

/**
 * 版本升级信息
 */
public class VersionInfo {

	private String version;
	private String downUrl;
	private String summary;
	private int isForce;

	/**
	 * A null root or a missing or non-object data throws, and the catch prints the trace and
	 * leaves every field null or 0; inside data, the opt calls return defaults for absent keys
	 * instead of throwing.
	 */
	public VersionInfo(JSONObject root) {
		try {
			JSONObject data = root.getJSONObject("data");
			this.version = data.optString("version");
			this.downUrl = data.optString("downUrl");
			this.summary = data.optString("summary");
			this.isForce = data.optInt("isForce");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getVersion() {
		return version;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getSummary() {
		return summary;
	}

	public int getIsForce() {
		return isForce;
	}

}
