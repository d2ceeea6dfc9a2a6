/*
 * Serializable response giving a person's authentication status as an int, which reads 0 until
 * set, plus the UserPersonAuthInfo details, which stay null until set.
 */
package com.talsatec.personal.model.response;

import com.talsatec.personal.model.UserPersonAuthInfo;

import java.io.Serializable;

/**
 * 个人认证信息
 */
public class ResPersonAuthInfoObj implements Serializable {

    private int isAuthen;//认证状态
    private UserPersonAuthInfo authen;//个人认证信息
    
    
    
    public int getIsAuthen() {
		return isAuthen;
	}
	public void setIsAuthen(int isAuthen) {
		this.isAuthen = isAuthen;
	}
	public UserPersonAuthInfo getAuthen() {
		return authen;
	}
	public void setAuthen(UserPersonAuthInfo authen) {
		this.authen = authen;
	}
}
