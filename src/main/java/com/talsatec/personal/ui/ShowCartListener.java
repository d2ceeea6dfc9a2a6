package com.talsatec.personal.ui;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Ends FragmentGoodsList's cart slide-in, so the cart bar may be shown or hidden again.
 */
class ShowCartListener implements ViewPropertyAnimatorListener {
    private FragmentGoodsList fragment;

    ShowCartListener(FragmentGoodsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        fragment.cartAnimating = false;
    }

    @Override
    public void onAnimationCancel(View view) {
        fragment.cartAnimating = false;
    }
}
