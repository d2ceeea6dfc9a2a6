/*
 * Request that carries a complaint: user, store, type, content, phone, details and image, all as
 * Strings. There is no constructor with arguments, so each field is filled through its setter and
 * stays null otherwise. No setter trims, validates or limits length, so empty or null values pass
 * through as given. Setters come before getters in the class, but that order has no effect on
 * behavior.
 */
package com.talsatec.personal.model.request;

public class ReqCompObj extends ReqObj {
	
	private String userId;
	
	private String storeId;
	
	private String storeName;
	
	private String complainType;
	
	private String complaintContent;
	
	private String registePhone;
	
	private String detailsComplaints;
	
	private String complaintImage;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setComplainType(String complainType) {
		this.complainType = complainType;
	}

	public void setComplaintContent(String complaintContent) {
		this.complaintContent = complaintContent;
	}

	public void setRegistePhone(String registePhone) {
		this.registePhone = registePhone;
	}

	public void setDetailsComplaints(String detailsComplaints) {
		this.detailsComplaints = detailsComplaints;
	}

	public void setComplaintImage(String complaintImage) {
		this.complaintImage = complaintImage;
	}

	public String getUserId() {
		return userId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getComplainType() {
		return complainType;
	}

	public String getComplaintContent() {
		return complaintContent;
	}

	public String getRegistePhone() {
		return registePhone;
	}

	public String getDetailsComplaints() {
		return detailsComplaints;
	}

	public String getComplaintImage() {
		return complaintImage;
	}
	
}
