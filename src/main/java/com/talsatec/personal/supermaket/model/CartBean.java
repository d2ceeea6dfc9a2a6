package com.talsatec.personal.supermaket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 结算时交给下单页的购物车内容
 */
public class CartBean implements Serializable {
    private ArrayList<SubCartBean> orderBuys;//要购买的商品
    private double totalPrice;//总价
    private double paymentPrice;//应付

    public ArrayList<SubCartBean> getOrderBuys() {
        return orderBuys;
    }

    public void setOrderBuys(ArrayList<SubCartBean> orderBuys) {
        this.orderBuys = orderBuys;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(double paymentPrice) {
        this.paymentPrice = paymentPrice;
    }
}
