/*
 * Coupon screen base that hides the toolbar divider right after the shared ActivityBase setup
 * runs.
 */
package com.talsatec.personal.ui.coupon;

import android.os.Bundle;

import com.talsatec.personal.ui.ActivityBase;

public class ActivityCouponBase extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarDividerVisibility(false);
    }

}
