package com.talsatec.personal.model;

import com.nineoldandroids.animation.Animator;

/**
 * nineoldandroids Animator.AnimatorListener 的空实现，只需重写关心的回调。
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
