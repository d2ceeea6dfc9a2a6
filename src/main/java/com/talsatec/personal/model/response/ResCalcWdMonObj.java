/*
 * Serializable response describing a withdrawal. It holds the amount that actually arrives, the
 * arrival amount, the tax deduction rate with a link for it, and the destination bank, card tail
 * digits and cardholder name. It also holds the payment time, the days until arrival and an int
 * source type. The three int constants give names to the withdrawal type codes 4, 5 and 6.
 */
package com.talsatec.personal.model.response;

import java.io.Serializable;

public class ResCalcWdMonObj implements Serializable {
	
	/**
	 * 收益
	 * */
	public static final int WITHDRAW_TYPE_PROFIT = 4;
	/**
	 * 退款
	 */
	public static final int WITHDRAW_TYPE_REFUND = 5;
	/**
	 * 退货
	 */
	public static final int WITHDRAW_TYPE_RETURN = 6;
	
	private double actualArrival;//实际到帐
    /**
     * The tax deduction rate is a String rather than a number, so it is shown exactly as the
     * sender formatted it.
     */
    private String taxDeductionRate;//税率扣减
    private String bankName;//银行
    private String tailNumber;//银行卡尾号
    private double arrivalAmount;//到账金额
    /**
     * paymentDate is a long with no unit fixed in this class, and it reads 0 until set.
     */
    private long paymentDate;//付款时间
    private int arrivalDays;//到账天数
    private int sourceType;//来源类型
	private String taxRateUrl;
	private String cardholderName;
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getTailNumber() {
		return tailNumber;
	}
	public void setTailNumber(String tailNumber) {
		this.tailNumber = tailNumber;
	}
	public int getSourceType() {
		return sourceType;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	
	public double getActualArrival() {
		return actualArrival;
	}
	public void setActualArrival(double actualArrival) {
		this.actualArrival = actualArrival;
	}
	public String getTaxDeductionRate() {
		return taxDeductionRate;
	}
	public void setTaxDeductionRate(String taxDeductionRate) {
		this.taxDeductionRate = taxDeductionRate;
	}
	public double getArrivalAmount() {
		return arrivalAmount;
	}
	public void setArrivalAmount(double arrivalAmount) {
		this.arrivalAmount = arrivalAmount;
	}
	public long getPaymentDate() {
		return paymentDate;
	}
	public void setPaymentDate(long paymentDate) {
		this.paymentDate = paymentDate;
	}
	public int getArrivalDays() {
		return arrivalDays;
	}
	public void setArrivalDays(int arrivalDays) {
		this.arrivalDays = arrivalDays;
	}
	public String getTaxRateUrl() {
		return taxRateUrl;
	}
	public String getCardholderName() {
		return cardholderName;
	}
	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}
	public void setTaxRateUrl(String taxRateUrl) {
		this.taxRateUrl = taxRateUrl;
	}

	/**
	 * This delegates to Object.toString, so it prints the class name and hash code rather than any
	 * field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
