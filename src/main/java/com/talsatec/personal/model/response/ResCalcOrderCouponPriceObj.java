/*
 * Serializable response for a priced order, holding the goods count, the order price, the payment
 * price, the subsidy rules that were applied, and a dmId. The prices are doubles, and this class
 * does no rounding or checking on them.
 */
package com.talsatec.personal.model.response;

import com.talsatec.personal.model.SubsidyRuleObj;

import java.io.Serializable;
import java.util.List;

public class ResCalcOrderCouponPriceObj implements Serializable {

    private long dmId;

    private int goodsCount;//购买商品数量

    private double paymentPrice;//订单支付金额

    private List<SubsidyRuleObj> rule;//补贴规则明细

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public double getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(double paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public List<SubsidyRuleObj> getRule() {
        return rule;
    }

    public void setRule(List<SubsidyRuleObj> rule) {
        this.rule = rule;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Declared after its accessors, orderPrice still serializes like the other fields and reads
     * 0.0 until it is set.
     */
    private double orderPrice;

}
