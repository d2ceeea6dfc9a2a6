package com.talsatec.personal.model.eventbus;

import com.talsatec.personal.model.Coupon;

/**
 * 选好了要用的优惠券。
 */
public class SelectedCouponEvent {
    private Coupon coupon;

    public SelectedCouponEvent(Coupon coupon) {
        this.coupon = coupon;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
