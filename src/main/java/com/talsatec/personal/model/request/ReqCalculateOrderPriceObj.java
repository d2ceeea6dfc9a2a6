package com.talsatec.personal.model.request;

import java.util.HashMap;

/**
 * 计算订单价格。
 * 两个参数的构造用于已有订单（orderId + couponId）；
 * 五个参数的构造用于下单前按购物车计算（店铺、优惠券、订单类型和商品数量）。
 */
public class ReqCalculateOrderPriceObj extends ReqObj {
    private String orderId;
    private String couponId;
    private String userShopId;
    private String orderType;
    private HashMap<String, String> goodsMaps;// 商品 id -> 数量

    public ReqCalculateOrderPriceObj() {
    }

    public ReqCalculateOrderPriceObj(String orderId, String couponId) {
        this.orderId = orderId;
        this.couponId = couponId;
    }

    public ReqCalculateOrderPriceObj(String contentType, String userShopId, String couponId, String orderType, HashMap<String, String> goodsMaps) {
        super(contentType);
        this.userShopId = userShopId;
        this.couponId = couponId;
        this.orderType = orderType;
        this.goodsMaps = goodsMaps;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getUserShopId() {
        return userShopId;
    }

    public void setUserShopId(String userShopId) {
        this.userShopId = userShopId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public HashMap<String, String> getGoodsMaps() {
        return goodsMaps;
    }

    public void setGoodsMaps(HashMap<String, String> goodsMaps) {
        this.goodsMaps = goodsMaps;
    }
}
