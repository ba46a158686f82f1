/*
 * Parses text into a JSONObject, turning null or invalid input into null instead of an exception.
 */
package com.renlevia.dubbingshow.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * 字符串转 JSONObject；不是合法的 JSON 时返回 null
	 */
	public static JSONObject getJsonObject(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Valid JSON that is not an object, such as an array, also throws and so returns null.
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
