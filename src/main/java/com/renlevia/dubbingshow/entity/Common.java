/*
 * Reads the errorcode, success and optional data keys of a JSON reply into fields.
 */
package com.renlevia.dubbingshow.entity;

import org.json.JSONObject;

/**
 * 通用数据类型
 * 
 */
public class Common {

	private int errorcode;
	private boolean success;
	private Object data;

	public Common(JSONObject root, boolean isHaveData) {
		// Any failure, such as a missing key or a null root, is only printed, so the fields keep
		// whatever was read before it; for example, a missing success key leaves errorcode set and
		// success false.
		try {
			this.errorcode = root.getInt("errorcode");
			this.success = root.getBoolean("success");

			if (isHaveData) {
				// data holds the raw org.json value, which may be a JSONObject, JSONArray, String
				// or number, and is read only when isHaveData is true; otherwise it stays null.
				this.data = root.get("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
