/*
 * Row model keeping a user as a JSON string plus its dmId, with an int id that neither constructor
 * sets.
 */
package com.talsatec.personal.model;

import com.talsatec.personal.util.JsonUtil;

public class UserDBModel {

	private int id;

	private String userJson;

	private long dmId;

	public UserDBModel() {
	}

	public UserDBModel(String userJson, long dmId) {
		this.userJson = userJson;
		this.dmId = dmId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserJson() {
		return userJson;
	}

	public void setUserJson(String userJson) {
		this.userJson = userJson;
	}

	public User getUser() {
		// Parses userJson through JsonUtil on every call, so changes to the returned User are not
		// saved back; store new JSON with setUserJson to keep them.
		return JsonUtil.json2Object(userJson, User.class);
	}

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}
}
