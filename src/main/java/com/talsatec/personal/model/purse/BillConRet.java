/*
 * Serializable bill row with a long countDate and two double amounts, income and consumption. It
 * inherits the bill type constants from BillBase.
 */
package com.talsatec.personal.model.purse;

import java.io.Serializable;

public class BillConRet extends BillBase implements Serializable {
    private long countDate;
    private double incomeAmount;
    private double consumeAmount;

    public long getCountDate() {
		return countDate;
	}

	public void setCountDate(long countDate) {
		this.countDate = countDate;
	}

	public double getIncomeAmount() {
		return incomeAmount;
	}

	public void setIncomeAmount(double incomeAmount) {
		this.incomeAmount = incomeAmount;
	}

	public double getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(double consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	/**
	 * Goes to BillBase, which does not override toString, so the output is Object's class name and
	 * hash code.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
