/*
 * Parses a JSON response envelope into code, msg and, if asked, data.
 */
package com.renlevia.dubbingshow.entity;

import org.json.JSONObject;

/**
 * 通用数据类型（code/msg/data）
 */
public class Common2 {

	private int code;
	private String msg;
	private Object data;

	/**
	 * A missing data key throws after code and msg are already set. For example,
	 * {"code":1,"msg":"ok"} with isHaveData true keeps 1 and "ok" and leaves data null. A missing
	 * code aborts first, so code stays 0 and msg stays null.
	 */
	public Common2(JSONObject root, boolean isHaveData) {
		try {
			this.code = root.getInt("code");
			this.msg = root.optString("msg");

			if (isHaveData) {
				this.data = root.get("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}

}
