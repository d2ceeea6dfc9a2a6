/*
 * Serializable response carrying the parameters for starting a payment: a signature, an entry URL,
 * return and notify URLs, the user's remote IP and orig. Every value is a String, and each one
 * stays null until it is set.
 */
package com.talsatec.personal.model.response;

import java.io.Serializable;

public class ResPayParamsObj implements Serializable {
	private String sign;						//签名
	private String payInUrl;
	private String orig;
	private String returnurl;
	private String NOTIFYURL;
	private String userRemoteIP;
	
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getOrig() {
		return orig;
	}
	public void setOrig(String orig) {
		this.orig = orig;
	}
	public String getReturnurl() {
		return returnurl;
	}
	public void setReturnurl(String returnurl) {
		this.returnurl = returnurl;
	}
	public String getNOTIFYURL() {
		return NOTIFYURL;
	}
	/**
	 * The parameter is spelled nOTIFYURL, so the bare NOTIFYURL on the left still refers to the
	 * field and the assignment needs no "this.".
	 */
	public void setNOTIFYURL(String nOTIFYURL) {
		NOTIFYURL = nOTIFYURL;
	}
	public String getUserRemoteIP() {
		return userRemoteIP;
	}
	public void setUserRemoteIP(String userRemoteIP) {
		this.userRemoteIP = userRemoteIP;
	}
	public String getPayInUrl() {
		return payInUrl;
	}
	public void setPayInUrl(String payInUrl) {
		this.payInUrl = payInUrl;
	}
	
}
