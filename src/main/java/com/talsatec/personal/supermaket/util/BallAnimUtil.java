package com.talsatec.personal.supermaket.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.facebook.rebound.Spring;
import com.talsatec.personal.util.DensityUtils;

/**
 * 加入购物车的小球：从 start 飞到 end（为 null 时停在原处），落下后购物车图标弹一下
 */
public class BallAnimUtil {

    public static void showBall(Activity activity, int[] start, final Spring spring, int[] end) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View ball = new View(activity);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        ball.setBackground(dot);
        int size = DensityUtils.dip2px(activity, 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = start[0];
        params.topMargin = start[1];
        decor.addView(ball, params);
        int[] target = end == null ? start : end;
        TranslateAnimation animation = new TranslateAnimation(0, target[0] - start[0], 0, target[1] - start[1]);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                decor.removeView(ball);
                spring.setCurrentValue(1.3);
                spring.setEndValue(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ball.startAnimation(animation);
    }
}
