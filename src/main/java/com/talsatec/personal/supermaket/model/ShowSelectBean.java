/*
 * Holds one selectable specification group parsed from JSON: a title, ids, a level, and a list of
 * ProDetailsBean options in showList, plus selection state set by callers. init fills every field
 * except isSelected and toSelectbean, which keep their defaults until a setter is used.
 */
package com.talsatec.personal.supermaket.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSelectBean extends BaseBean {
	private String proDetailId;
	private String proId;
	private String level;
	private String title;

	private ArrayList<ProDetailsBean> showList = new ArrayList<ProDetailsBean>();
	private boolean isSelected = false;
	private String skuId;
	private boolean status;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProDetailId() {
		return proDetailId;
	}

	public void setProDetailId(String proDetailId) {
		this.proDetailId = proDetailId;
	}

	private ShowSelectBean toSelectbean;

	public ShowSelectBean getToSelectbean() {
		return toSelectbean;
	}

	public void setToSelectbean(ShowSelectBean toSelectbean) {
		this.toSelectbean = toSelectbean;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<ProDetailsBean> getShowList() {
		return showList;
	}

	public void setShowList(ArrayList<ProDetailsBean> showList) {
		this.showList = showList;
	}

	@Override
	protected void init(JSONObject json) throws JSONException {
		// Falls back to "-" when the JSON has no name key.
		setTitle(json.optString("name", "-"));
		setProDetailId(json.optString("proDetailId"));
		setLevel(json.optString("level"));
		setProId(json.optString("proId"));
		// The proDetails array is wrapped as {"list": ...} before it is handed to
		// BaseBean.setObjectList. The resulting model list is appended to showList, so repeated
		// init calls accumulate entries.
		if (!TextUtils.isEmpty(json.optString("proDetails"))) {
			showList.addAll((Collection<? extends ProDetailsBean>) BaseBean.setObjectList(ProDetailsBean.class,
					"{\"list\":" + json.optString("proDetails") + "}")
					.getModelList());
		}
		setSkuId(json.optString("skuId"));
		// status defaults to true when the key is absent, unlike the plain optBoolean default of
		// false.
		setStatus(json.optBoolean("status", true));
	}
}
