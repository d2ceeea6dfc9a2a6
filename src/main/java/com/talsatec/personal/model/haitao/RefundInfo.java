package com.talsatec.personal.model.haitao;

import java.io.Serializable;

/**
 * 售后单的退货信息。
 */
public class RefundInfo implements Serializable {
    private String orderId;
    private String shopAddress;
    private String shopConsignee;
    private String shopTel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopConsignee() {
        return shopConsignee;
    }

    public void setShopConsignee(String shopConsignee) {
        this.shopConsignee = shopConsignee;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }
}
