package com.talsatec.personal.ui.coupon;

/**
 * 优惠卷类型
 *
 */
public enum CouponType {

    /**
     * 普通优惠卷
     */
    COUPON,

    /**
     * 所有免费
     */
    FREE,

    /**
     * 打折
     */
    DISCOUNT,

    /**
     * 赠送
     */
    GIFT

}
