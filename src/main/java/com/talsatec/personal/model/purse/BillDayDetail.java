package com.talsatec.personal.model.purse;

import java.io.Serializable;

/**
 * 日账单中的一条明细。
 */
public class BillDayDetail extends BillBase implements Serializable {
    private double amount;
    private int status;
    private int sourceType;
    private String type;
    private long createOn;
    private String saleOrdersId;
    private long predictDate;// 预计到账日期，0 表示没有
    private int rbType;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public String getSaleOrdersId() {
        return saleOrdersId;
    }

    public void setSaleOrdersId(String saleOrdersId) {
        this.saleOrdersId = saleOrdersId;
    }

    public long getPredictDate() {
        return predictDate;
    }

    public void setPredictDate(long predictDate) {
        this.predictDate = predictDate;
    }

    public int getRbType() {
        return rbType;
    }

    public void setRbType(int rbType) {
        this.rbType = rbType;
    }
}
