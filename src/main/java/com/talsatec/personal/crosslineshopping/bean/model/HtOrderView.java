package com.talsatec.personal.crosslineshopping.bean.model;

import java.io.Serializable;
import java.util.List;

/**
 * 海淘订单。status 为订单状态，paymentWay 为支付方式（0 不显示，1 支付宝，2 微信等）。
 */
public class HtOrderView implements Serializable {
    private long dmId;
    private long crtime;
    private int status;
    private int paymentWay;
    private int goodsNum;
    private double countMoney;// 商品总价
    private String constantName;// 补贴名称
    private double deductionPrice;// 补贴额
    private Double payMoney;// 实付金额
    private String consignee;
    private String mphoneNo;
    private String detailAddr;
    private String houseNumber;
    private String noteMan;// 买家备注
    private String express;// 物流公司
    private String expressCode;// 物流单号
    private List<HtOrderGoodsView> htOrderGoodsList;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(int paymentWay) {
        this.paymentWay = paymentWay;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public double getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(double countMoney) {
        this.countMoney = countMoney;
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

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMphoneNo() {
        return mphoneNo;
    }

    public void setMphoneNo(String mphoneNo) {
        this.mphoneNo = mphoneNo;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getNoteMan() {
        return noteMan;
    }

    public void setNoteMan(String noteMan) {
        this.noteMan = noteMan;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public List<HtOrderGoodsView> getHtOrderGoodsList() {
        return htOrderGoodsList;
    }

    public void setHtOrderGoodsList(List<HtOrderGoodsView> htOrderGoodsList) {
        this.htOrderGoodsList = htOrderGoodsList;
    }
}
