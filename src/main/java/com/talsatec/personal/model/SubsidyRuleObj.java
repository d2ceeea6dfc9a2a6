package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 订单可享受的一条补贴规则，selected 为本地选中状态。
 */
public class SubsidyRuleObj implements Serializable {
    private String constantKey;
    private String constantName;
    private double deductionPrice;// 补贴额
    private double discountPercent;
    private String notes;// 规则说明
    private boolean selected;

    public String getConstantKey() {
        return constantKey;
    }

    public void setConstantKey(String constantKey) {
        this.constantKey = constantKey;
    }

    public String getConstantName() {
        return constantName;
    }

    public void setConstantName(String constantName) {
        this.constantName = constantName;
    }

    public double getDeductionPrice() {
        return deductionPrice;
    }

    public void setDeductionPrice(double deductionPrice) {
        this.deductionPrice = deductionPrice;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
