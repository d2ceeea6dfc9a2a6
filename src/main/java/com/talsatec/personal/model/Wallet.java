/*
 * Holds one user's wallet as a serializable bean with float amounts, long id and time fields, and
 * both a User object and a separate userId. No code here keeps user and userId in step, so they
 * agree only if the caller sets both to match.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 我的钱包
 */
public class Wallet implements Serializable{

	/**本月收入*/
	private float countEarn;
	
	/**
	 * Neither this nor countForzen has a comment; both are float and start at 0.
	 */
	private float  countExpense;
	
	private float countForzen;
	
	private long  gloadNum;
	
	private long dmId;//id
	
	/**
	 * A float carries about seven significant digits, so large or finely split amounts lose
	 * precision here.
	 */
	private float money; //可提现金额
	
	private long crtime;//创建时间
	
	private User user;//用户
	
	private long userId;
	
	

	public float getCountEarn() {
		return countEarn;
	}

	public void setCountEarn(float countEarn) {
		this.countEarn = countEarn;
	}

	public float getCountExpense() {
		return countExpense;
	}

	public void setCountExpense(float countExpense) {
		this.countExpense = countExpense;
	}

	public float getCountForzen() {
		return countForzen;
	}

	public void setCountForzen(float countForzen) {
		this.countForzen = countForzen;
	}

	public long getGloadNum() {
		return gloadNum;
	}

	public void setGloadNum(long gloadNum) {
		this.gloadNum = gloadNum;
	}

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public long getCrtime() {
		return crtime;
	}

	public void setCrtime(long crtime) {
		this.crtime = crtime;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Calls Object.toString, which prints the class name and hash code and none of the wallet
	 * fields.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	
	
	
	
}
