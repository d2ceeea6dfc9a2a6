/*
 * Holds the purse totals for one user as plain values. Each amount is a double that callers set
 * and read as is. No method adds, rounds or checks the amounts, so a total such as totalAmount
 * matches the other fields only if the code that fills it makes it so. Next to the amounts it
 * keeps a pay-password flag and a question URL string.
 */
package com.talsatec.personal.model;

public class UserPurseInfo {
	//跑腿返利
	private double  runSubTotalAmount;
	//待返
	private double reimburseTotalAmount;
	//对账
	private double reconciliationTotalAmount;
	//黄金会员返现 
	private double goldTotalAmount;
	//总收入
	private double totalAmount;
	//可提现金额
	private double extractTotalAmount;
	//好物返现
	private double goodsTotalAmount;
	/**
	 * Whether the user has a pay password set. It defaults to false until setHasPayPwd is called.
	 */
	private boolean hasPayPwd;
	/**
	 * The URL is kept as an unchecked string and is null until set.
	 */
	private String questionurl;
	private double consumeTotalAmount;   //消费额
	private double htsubsidyTotalAmount; //海淘补贴
	private double totalSubsidyAmount; //ABCDE补贴总额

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

	public double getReconciliationTotalAmount() {
		return reconciliationTotalAmount;
	}

	public void setReconciliationTotalAmount(double reconciliationTotalAmount) {
		this.reconciliationTotalAmount = reconciliationTotalAmount;
	}

	public double getGoldTotalAmount() {
		return goldTotalAmount;
	}

	public void setGoldTotalAmount(double goldTotalAmount) {
		this.goldTotalAmount = goldTotalAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getExtractTotalAmount() {
		return extractTotalAmount;
	}

	public void setExtractTotalAmount(double extractTotalAmount) {
		this.extractTotalAmount = extractTotalAmount;
	}

	public double getGoodsTotalAmount() {
		return goodsTotalAmount;
	}

	public void setGoodsTotalAmount(double goodsTotalAmount) {
		this.goodsTotalAmount = goodsTotalAmount;
	}

	public boolean isHasPayPwd() {
		return hasPayPwd;
	}

	public void setHasPayPwd(boolean hasPayPwd) {
		this.hasPayPwd = hasPayPwd;
	}

	public String getQuestionurl() {
		return questionurl;
	}

	public void setQuestionurl(String questionurl) {
		this.questionurl = questionurl;
	}

	public double getConsumeTotalAmount() {
		return consumeTotalAmount;
	}

	public void setConsumeTotalAmount(double consumeTotalAmount) {
		this.consumeTotalAmount = consumeTotalAmount;
	}

	public double getHtsubsidyTotalAmount() {
		return htsubsidyTotalAmount;
	}

	/**
	 * Takes the boxed type, so a null argument throws NullPointerException when it is unboxed into
	 * the primitive field. A double argument picks the primitive overload below, while a Double
	 * object picks this one.
	 */
	public void setHtsubsidyTotalAmount(Double htsubsidyTotalAmount) {
		this.htsubsidyTotalAmount = htsubsidyTotalAmount;
	}
	/**
	 * With a plain double argument, Java picks this overload over the Double one.
	 */
	public void setHtsubsidyTotalAmount(double htsubsidyTotalAmount) {
		this.htsubsidyTotalAmount = htsubsidyTotalAmount;
	}
	public double getTotalSubsidyAmount() {
		return totalSubsidyAmount;
	}

	public void setTotalSubsidyAmount(double totalSubsidyAmount) {
		this.totalSubsidyAmount = totalSubsidyAmount;
	}
}
