/*
 * Holds three wallet totals as doubles in a serializable bean. Each value is only stored and
 * returned; nothing is derived or checked.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 我的钱包
 * 
 */
public class WalletInfo implements Serializable {
	
	/**返利*/
	private double runSubTotalAmount;
	
	/**待返*/
	private double reimburseTotalAmount;
	
	/**现金返还**/
	private double cashBackTotalAmount;
	
	public double getRunSubTotalAmount() {
		return runSubTotalAmount;
	}

	public void setRunSubTotalAmount(double runSubTotalAmount) {
		this.runSubTotalAmount = runSubTotalAmount;
	}

	public double getReimburseTotalAmount() {
		return reimburseTotalAmount;
	}

	public void setReimburseTotalAmount(double reimburseTotalAmount) {
		this.reimburseTotalAmount = reimburseTotalAmount;
	}

	public double getCashBackTotalAmount() {
		return cashBackTotalAmount;
	}

	public void setCashBackTotalAmount(double cashBackTotalAmount) {
		this.cashBackTotalAmount = cashBackTotalAmount;
	}

	/**
	 * The superclass is Object, so the result is the class name and hash code, not the three
	 * totals.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	
	
	
	
}
