/*
 * Holds one job entry: an id, its applyStatus, an IndustryCatergory category, a job image path and
 * the applyTime, set and read through plain accessors.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class UserJob implements Serializable {

	private long dmId;
	private int applyStatus;
	private int status;
	private IndustryCatergory category;
	private String jobImg;
	private long applyTime;

	/**
	 * applyStatus is an int whose values are chosen by callers; no range is enforced here.
	 */
	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public IndustryCatergory getCategory() {
		return category;
	}

	public void setCategory(IndustryCatergory category) {
		this.category = category;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public String getJobImg() {
		return jobImg;
	}

	public void setJobImg(String jobImg) {
		this.jobImg = jobImg;
	}

}
