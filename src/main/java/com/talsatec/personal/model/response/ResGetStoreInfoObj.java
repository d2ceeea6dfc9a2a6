/*
 * Serializable response giving a store's category name and its business hours as two Strings, both
 * null until set.
 */
package com.talsatec.personal.model.response;

import java.io.Serializable;

public class ResGetStoreInfoObj implements Serializable {

	private String categorysName;//品类名
	/**
	 * serviceTime is free text, not a parsed time range.
	 */
	private String serviceTime;//营业时间

    public String getCategorysName() {
        return categorysName;
    }

    public void setCategorysName(String categorysName) {
        this.categorysName = categorysName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
