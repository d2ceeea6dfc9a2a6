/*
 * Styles coupon views by matching an integer type against the CouponType ordinals (COUPON 0, FREE
 * 1, DISCOUNT 2, GIFT 3), choosing per-type drawables, colours, button backgrounds and toolbar
 * titles, and formats coupon times. It is a lazily created singleton whose only state is that
 * instance; each styling method just sets properties on the views it is passed. A type that
 * matches no ordinal leaves the views as they were, so they keep whatever styling the layout or an
 * earlier call gave them. None of the views or arrays passed in may be null.
 */
package com.talsatec.personal.ui.coupon;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.util.TimeUtils;

/**
 * 优惠券视图
 */
public class CouponViewHelper {

    /**
     * Created by the first getInstance call and shared after that.
     */
    private static CouponViewHelper instance;

    private CouponViewHelper() {
    }

    public static CouponViewHelper getInstance() {

        if (instance == null) {

            synchronized (CouponViewHelper.class) {
                instance = new CouponViewHelper();
            }
        }
        return instance;
    }

    public void setCouponIconOld(int type, View textView) {

        // Each branch compares against an enum ordinal, so reordering CouponType changes which
        // drawable every stored type number gets.
        if (type == CouponType.COUPON.ordinal()) {

            textView.setBackgroundResource(R.drawable.coupon_style_favorable_old);

        } else if (type == CouponType.FREE.ordinal()) {

            textView.setBackgroundResource(R.drawable.coupon_style_king_old);

        } else if (type == CouponType.DISCOUNT.ordinal()) {

            textView.setBackgroundResource(R.drawable.coupon_style_discount_old);

        } else if (type == CouponType.GIFT.ordinal()) {

            textView.setBackgroundResource(R.drawable.coupon_style_gift_old);
        }
    }

    /**
     * Sets the current item background for the type; an unknown type keeps the existing
     * background.
     */
    public void setCouponIcon(int type, View textView) {

        if (type == CouponType.COUPON.ordinal()) {

            textView.setBackgroundResource(R.drawable.person_coupon_item_favorable);

        } else if (type == CouponType.FREE.ordinal()) {

            textView.setBackgroundResource(R.drawable.person_coupon_item_free);

        } else if (type == CouponType.DISCOUNT.ordinal()) {

            textView.setBackgroundResource(R.drawable.person_coupon_item_discount);

        } else if (type == CouponType.GIFT.ordinal()) {

            textView.setBackgroundResource(R.drawable.person_coupon_item_gift);
        }
    }


    public void setCouponToolbarBackground(int type, Toolbar toolbar, View waveView, View topView,
                                           View ivLeft, View ivRight) {

        // Colours the given toolbar, top view and both side icons with the type's colour resource,
        // and gives the wave view its per-type drawable.
        if (type == CouponType.COUPON.ordinal()) {

            toolbar.setBackgroundResource(R.color.toolbar_bg_coupon);
            waveView.setBackgroundResource(R.drawable.coupon_wave_common);
            topView.setBackgroundResource(R.color.toolbar_bg_coupon);
            ivLeft.setBackgroundResource(R.color.toolbar_bg_coupon);
            ivRight.setBackgroundResource(R.color.toolbar_bg_coupon);

        } else if (type == CouponType.FREE.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_free);
            toolbar.setBackgroundResource(R.color.toolbar_bg_free_coupon);
            topView.setBackgroundResource(R.color.toolbar_bg_free_coupon);
            ivLeft.setBackgroundResource(R.color.toolbar_bg_free_coupon);
            ivRight.setBackgroundResource(R.color.toolbar_bg_free_coupon);

        } else if (type == CouponType.DISCOUNT.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_discount);
            toolbar.setBackgroundResource(R.color.toolbar_bg_discount_coupon);
            topView.setBackgroundResource(R.color.toolbar_bg_discount_coupon);
            ivLeft.setBackgroundResource(R.color.toolbar_bg_discount_coupon);
            ivRight.setBackgroundResource(R.color.toolbar_bg_discount_coupon);

        } else if (type == CouponType.GIFT.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_gift);
            toolbar.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
            topView.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
            ivLeft.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
            ivRight.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
        }
    }


    public void setCouponToolbarBackground(Context context, int type, View waveView, TextView
            couponName, View[] views) {

        // This overload takes the header views as an array and also tints the coupon name. The
        // text colour goes through the context's resources because setTextColor needs a colour
        // value, not a resource id.
        if (type == CouponType.COUPON.ordinal()) {

            applyBackgroundColors(views, R.color.toolbar_bg_coupon);

            couponName.setTextColor(context.getResources().getColor(R.color.toolbar_bg_coupon));
            waveView.setBackgroundResource(R.drawable.coupon_wave_common);

        } else if (type == CouponType.FREE.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_free);
            applyBackgroundColors(views, R.color.toolbar_bg_free_coupon);
            couponName.setTextColor(context.getResources().getColor(R.color.toolbar_bg_free_coupon));

        } else if (type == CouponType.DISCOUNT.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_discount);
            applyBackgroundColors(views, R.color.toolbar_bg_discount_coupon);
            couponName.setTextColor(context.getResources().getColor(R.color
                    .toolbar_bg_discount_coupon));

        } else if (type == CouponType.GIFT.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_gift);
            applyBackgroundColors(views, R.color.toolbar_bg_gift_coupon);
            couponName.setTextColor(context.getResources().getColor(R.color.toolbar_bg_gift_coupon));
        }
    }


    public void setCouponToolbarBackground(Context context, int type, View waveView, TextView[]
            text, View pullCouponButton, View[] views) {

        // Used by the claim detail screen: besides the header colours it tints every text in the
        // array and sets the claim button's per-type background. A caller that later disables the
        // button can replace that background.
        if (type == CouponType.COUPON.ordinal()) {

            applyBackgroundColors(views, R.color.toolbar_bg_coupon);
            applyTextColors(text, context.getResources().getColor(R.color.toolbar_bg_coupon));
            waveView.setBackgroundResource(R.drawable.coupon_wave_common);
            pullCouponButton.setBackgroundResource(R.drawable.btn_big_circle_selected);

        } else if (type == CouponType.FREE.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_free);
            applyBackgroundColors(views, R.color.toolbar_bg_free_coupon);
            applyTextColors(text, context.getResources().getColor(R.color.toolbar_bg_free_coupon));
            pullCouponButton.setBackgroundResource(R.drawable.btn_coupon_free);

        } else if (type == CouponType.DISCOUNT.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_discount);
            applyBackgroundColors(views, R.color.toolbar_bg_discount_coupon);
            applyTextColors(text, context.getResources().getColor(R.color
                    .toolbar_bg_discount_coupon));
            pullCouponButton.setBackgroundResource(R.drawable.btn_coupon_discount);

        } else if (type == CouponType.GIFT.ordinal()) {

            waveView.setBackgroundResource(R.drawable.coupon_wave_gift);
            applyBackgroundColors(views, R.color.toolbar_bg_gift_coupon);
            applyTextColors(text, context.getResources().getColor(R.color.toolbar_bg_gift_coupon));
            pullCouponButton.setBackgroundResource(R.drawable.btn_coupon_gift);
        }
    }


    private void applyTextColors(TextView[] views, int colorRes) {
        // colorRes receives a colour already resolved with getColor, which is what setTextColor
        // takes; a raw resource id here would be read as a colour value.
        for (TextView v : views) {
            v.setTextColor(colorRes);
        }
    }

    private void applyBackgroundColors(View[] views, int colorRes) {
        // Here the int is a colour resource id, applied through setBackgroundResource.
        for (View v : views) {
            v.setBackgroundResource(colorRes);
        }
    }

    public String formatPersonalCouponTime(long time) {
        // Formats the given time with the pattern yyyy-MM-dd HH:mm through TimeUtils.
        return TimeUtils.getFormatTime(time, "yyyy-MM-dd HH:mm");
    }

    public void setCouponPullDetailMiddleTitle(ActivityBase base, int type) {

        // A null activity or an unknown type leaves the toolbar title as it was.
        if (base != null) {
            if (type == CouponType.COUPON.ordinal()) {
                base.setToolbarMiddleTitle("领取优惠券");

            } else if (type == CouponType.FREE.ordinal()) {
                base.setToolbarMiddleTitle("领取霸王券");

            } else if (type == CouponType.DISCOUNT.ordinal()) {
                base.setToolbarMiddleTitle("领取折扣券");

            } else if (type == CouponType.GIFT.ordinal()) {
                base.setToolbarMiddleTitle("领取礼品券");
            }
        }
    }
}
