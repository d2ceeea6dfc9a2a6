/*
 * Holds an id and a message text, parsed from the JSON data string by ApiResponse.getData.
 */
package com.talsatec.personal.thirdparty.push;

public class IdMessage {
	private String id;
	private String msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
