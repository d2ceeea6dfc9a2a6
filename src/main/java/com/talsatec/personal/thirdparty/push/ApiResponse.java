/*
 * Holds a push message as code, message and raw data text. getData parses data into an IdMessage
 * on every call, and returns null when data is null or empty.
 */
package com.talsatec.personal.thirdparty.push;

import android.text.TextUtils;

import com.talsatec.personal.util.JsonUtil;

/**
 * toString is inherited from Object, so it shows no field values.
 */
public class ApiResponse {
	private String code;
	private String message;
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public IdMessage getData() {
		if (!TextUtils.isEmpty(data)) 
			return JsonUtil.json2Object(data, IdMessage.class);
		return null;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
