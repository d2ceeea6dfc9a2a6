/*
 * Serializable response carrying one int flag, isDirectCamp, which reads 0 until set.
 */
package com.talsatec.personal.model.response;

import java.io.Serializable;

public class ResGetIsDirectObj implements Serializable {
	private int isDirectCamp;

	public int getIsDirectCamp() {
		return isDirectCamp;
	}

	public void setIsDirectCamp(int isDirectCamp) {
		this.isDirectCamp = isDirectCamp;
	}
}
