/*
 * Serializable response for an order price calculation, holding the meal box fee, delivery fee,
 * original goods price, the price to pay and the coupons that can be used. Every amount is a
 * String, so any arithmetic on it first requires parsing.
 */
package com.talsatec.personal.model.response;

import com.talsatec.personal.model.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 计算下单金额
 */
public class ResCalculateOrderPriceObj implements Serializable {

    private String mealFee;//餐盒费
    private String sendFee;//配送费
    private String paymentPrice;//支付的价格
    private String orderPrice;//商品原价
    /**
     * usableCoupons stays null until it is set, so a reader has to handle a null list as well as
     * an empty one.
     */
    private List<Coupon> usableCoupons;//可用优惠券

    public String getMealFee() {
        return mealFee;
    }

    public void setMealFee(String mealFee) {
        this.mealFee = mealFee;
    }

    public String getSendFee() {
        return sendFee;
    }

    public void setSendFee(String sendFee) {
        this.sendFee = sendFee;
    }

    public String getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public List<Coupon> getUsableCoupons() {
        return usableCoupons;
    }

    public void setUsableCoupons(List<Coupon> usableCoupons) {
        this.usableCoupons = usableCoupons;
    }
}
