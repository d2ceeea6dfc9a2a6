/*
 * Holds three RongCloud strings, rkey, rsecret and rtoken, behind plain accessors; unlike the
 * other models here it is not Serializable.
 */
package com.talsatec.personal.model;

/**
 * POJO
 */
public class RongCloud {
	private String rkey;
	private String rsecret;
	private String rtoken;

	public String getRkey() {
		return rkey;
	}
	public void setRkey(String rkey) {
		this.rkey = rkey;
	}
	public String getRsecret() {
		return rsecret;
	}
	public void setRsecret(String rsecret) {
		this.rsecret = rsecret;
	}
	public String getRtoken() {
		return rtoken;
	}
	public void setRtoken(String rtoken) {
		this.rtoken = rtoken;
	}
	
	@Override
	public String toString() {
		// Uses Object's form, so none of the three values appears in the output.
		return super.toString();
	}
}
