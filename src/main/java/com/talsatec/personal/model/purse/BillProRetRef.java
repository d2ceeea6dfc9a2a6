/*
 * Serializable bill row with a long countDate and four double amounts: balance, consumption,
 * income and withdrawal. Nothing here computes the balance from the other three, so they agree
 * only if the sender makes them agree. It inherits the BillBase type constants and has no toString
 * override.
 */
package com.talsatec.personal.model.purse;

import java.io.Serializable;

public class BillProRetRef extends BillBase implements Serializable {
	private double balanceAmount;//结余金额
	private double consumeAmount;
	private long countDate;
	private double incomeAmount;
	private double withdrawAmount;

	public double getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(double balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public double getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(double consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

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

	public double getWithdrawAmount() {
		return withdrawAmount;
	}

	public void setWithdrawAmount(double withdrawAmount) {
		this.withdrawAmount = withdrawAmount;
	}
}
