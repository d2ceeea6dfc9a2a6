package com.talsatec.personal.model;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * ViewPropertyAnimatorListener 的空实现，只需重写关心的回调。
 */
public class SimpleViewPropertyAnimatorListener implements ViewPropertyAnimatorListener {

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
