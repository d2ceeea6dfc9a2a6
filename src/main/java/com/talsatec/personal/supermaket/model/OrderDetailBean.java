package com.talsatec.personal.supermaket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情页显示的订单
 */
public class OrderDetailBean implements Serializable {
    private String orderStringID;//订单ID（字符串类型）
    private long dmId;
    private long sellerId;//商家id
    private String note;//用户留言
    private String storageName;//超市名称
    private double couponPrice;//优惠券价格
    private double orderPrice;//订单原价
    private double paymentPrice;//付款价格
    private int orderType;//1 配送，2 自提
    private int orderStatus;
    private int payType;
    private long payTime;//付款时间
    private long completeTime;//完成时间
    private long expectedTime;//期望到货时间
    private String receivingName;
    private String receivingPhone;
    private String receivingAddress;
    private List<SupermarketGoodsBean> supermarketGoods;

    public static class SupermarketGoodsBean implements Serializable {
        private String goodsName;
        private int goodsNum;
        private double goodsPrice;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
    }

    public String getOrderStringID() {
        return orderStringID;
    }

    public void setOrderStringID(String orderStringID) {
        this.orderStringID = orderStringID;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(double paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public long getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(long expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getReceivingPhone() {
        return receivingPhone;
    }

    public void setReceivingPhone(String receivingPhone) {
        this.receivingPhone = receivingPhone;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public List<SupermarketGoodsBean> getSupermarketGoods() {
        return supermarketGoods;
    }

    public void setSupermarketGoods(List<SupermarketGoodsBean> supermarketGoods) {
        this.supermarketGoods = supermarketGoods;
    }
}
