package com.talsatec.personal.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The ball flying into FragmentGoodsList's cart: shown while it flies, hidden when it lands, and
 * the cart icon bounces.
 */
class FlyToCartListener implements Animation.AnimationListener {
    private FragmentGoodsList fragment;
    private View ball;

    FlyToCartListener(FragmentGoodsList fragment, View ball) {
        this.fragment = fragment;
        this.ball = ball;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ball.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ball.setVisibility(View.GONE);
        if (fragment.spring != null) {
            fragment.spring.setCurrentValue(0.8f);
            fragment.spring.setEndValue(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
