package com.talsatec.personal.ui;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Ends FragmentGoodsList's cart slide-out: the cart bar is gone and may be shown again.
 */
class HideCartListener implements ViewPropertyAnimatorListener {
    private FragmentGoodsList fragment;

    HideCartListener(FragmentGoodsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        fragment.cartContainer.setVisibility(View.GONE);
        fragment.cartAnimating = false;
    }

    @Override
    public void onAnimationCancel(View view) {
        onAnimationEnd(view);
    }
}
