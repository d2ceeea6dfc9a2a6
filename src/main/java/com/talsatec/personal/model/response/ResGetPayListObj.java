/*
 * Serializable response wrapping one list of payment mode types, returned as the same list
 * instance that was set.
 */
package com.talsatec.personal.model.response;

import com.talsatec.personal.model.PayModeType;

import java.io.Serializable;
import java.util.List;

public class ResGetPayListObj implements Serializable {
	private List<PayModeType> list;

	public List<PayModeType> getList() {
		return list;
	}

	public void setList(List<PayModeType> list) {
		this.list = list;
	}
}
