/*
 * Holds the fields of an order-placement request: string fields for receiver, client type, order
 * type, sid, coupon, source, time and note, plus a map from goods id to quantity. The int
 * constants give codes for client type and order source, but the matching fields are strings, so
 * callers convert, e.g. String.valueOf(CLIENT_TYPE_ANDROID) gives "0". The accessors only store
 * and return values, with no checks.
 */
package com.talsatec.personal.crosslineshopping.bean.request;

import com.talsatec.personal.model.request.ReqObj;

import java.util.HashMap;

public class PostOrderRequest extends ReqObj {

    /**
     * Codes for cliType.
     */
    public static final int CLEIENT_TYPE_IOS = 1;
    public static final int CLIENT_TYPE_ANDROID = 0;
    public static final int CLIENT_TYPE_OTHER = 2;

    public static final int ORDER_FROM_PPSH = 0;
    public static final int ORDER_FROM_HT = 1;
    public static final int ORDER_FROM_CS = 2;

    private String receivingInfoId;//收货人Id
    private String cliType;//客户端类型
    private String orderType;//下单类型
    private String sid;
    private String couponId;//用户优惠券id
    private String orderFrom;//订单来源, ORDER_FROM_*
    private String makeTime;//预定时间
    private String note;
    /**
     * As map keys, each goods id appears only once; putting an existing id again replaces its
     * count.
     */
    private HashMap<String, Integer> goodsMaps;//goodsId,goodsNumber

    public HashMap<String, Integer> getGoodsMaps() {
        return goodsMaps;
    }

    /**
     * Stores the caller's map itself, so later changes to it show in this request.
     */
    public void setGoodsMaps(HashMap<String, Integer> goodsMaps) {
        this.goodsMaps = goodsMaps;
    }

    public String getReceivingInfoId() {
        return receivingInfoId;
    }

    public void setReceivingInfoId(String receivingInfoId) {
        this.receivingInfoId = receivingInfoId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCliType() {
        return cliType;
    }

    public void setCliType(String cliType) {
        this.cliType = cliType;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }
}
