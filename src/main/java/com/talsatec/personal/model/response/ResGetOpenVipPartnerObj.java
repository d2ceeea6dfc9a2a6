/*
 * Serializable response listing a fee title, the fee modes on offer and the payment types that can
 * be used.
 */
package com.talsatec.personal.model.response;

import com.talsatec.personal.model.FeeMode;
import com.talsatec.personal.model.PayModeType;

import java.io.Serializable;
import java.util.List;

public class ResGetOpenVipPartnerObj implements Serializable{

	private String feeTitle;
	/**
	 * Both lists are stored and returned as given, so a caller that edits a returned list also
	 * edits this object's list.
	 */
	private List<FeeMode> feeModeList;
	private List<PayModeType> payTypeList;

	public String getFeeTitle() {
		return feeTitle;
	}
	public void setFeeTitle(String feeTitle) {
		this.feeTitle = feeTitle;
	}
	public List<FeeMode> getFeeModeList() {
		return feeModeList;
	}

	public void setFeeModeList(List<FeeMode> feeModeList) {
		this.feeModeList = feeModeList;
	}
	public List<PayModeType> getPayTypeList() {
		return payTypeList;
	}

	public void setPayTypeList(List<PayModeType> payTypeList) {
		this.payTypeList = payTypeList;
	}
}
