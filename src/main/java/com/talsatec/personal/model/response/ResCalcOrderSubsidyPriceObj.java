/*
 * Serializable response that pairs an order's original price with the price to be paid, both as
 * doubles that read 0.0 until set.
 */
package com.talsatec.personal.model.response;

import java.io.Serializable;

public class ResCalcOrderSubsidyPriceObj implements Serializable {


    private double orderPrice;//订单原价
    private double paymentPrice;//订单支付价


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
}
