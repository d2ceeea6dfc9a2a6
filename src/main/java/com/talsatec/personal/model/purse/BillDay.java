/*
 * Bill that wraps a list of BillDayDetail entries and inherits the type constants from BillBase.
 */
package com.talsatec.personal.model.purse;

import java.io.Serializable;
import java.util.List;

public class BillDay extends BillBase implements Serializable {

	/**
	 * The list is null until setList is called, and the same list reference is stored and
	 * returned.
	 */
	private List<BillDayDetail> list;

	public List<BillDayDetail> getList() {
		return list;
	}

	public void setList(List<BillDayDetail> list) {
		this.list = list;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

}
