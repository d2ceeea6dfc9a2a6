package com.talsatec.personal.thirdparty.rongcloud;

/**
 * 优惠券消息在会话界面中的展示模板，随 CouponMessage 一起向融云注册
 */
public class CouponMessageTemplate {

    public CouponMessageTemplate() {
    }
}
