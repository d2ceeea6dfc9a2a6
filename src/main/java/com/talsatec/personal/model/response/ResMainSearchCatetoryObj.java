/*
 * Serializable response wrapping a list of ResFirstCategoryObj entries, returned as the same list
 * instance that was set.
 */
package com.talsatec.personal.model.response;

import java.io.Serializable;
import java.util.List;

public class ResMainSearchCatetoryObj implements Serializable {
	private List<ResFirstCategoryObj> list;

	public List<ResFirstCategoryObj> getList() {
		return list;
	}

	public void setList(List<ResFirstCategoryObj> list) {
		this.list = list;
	}
}
