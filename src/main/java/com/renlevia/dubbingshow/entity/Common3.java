/*
 * Parses a JSON response envelope into code and msg only.
 */
package com.renlevia.dubbingshow.entity;

import org.json.JSONObject;

/**
 * 通用数据类型（code/msg）
 */
public class Common3 {

	private int code;

	/**
	 * If getInt throws, msg is never read, so both fields stay at 0 and null.
	 */
	public Common3(JSONObject root, boolean isHaveData) {
		try {
			this.code = root.getInt("code");
			this.msg = root.optString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCode() {
		return code;
	}

    private String msg;

    public String getMsg() {
        return msg;
    }
}
