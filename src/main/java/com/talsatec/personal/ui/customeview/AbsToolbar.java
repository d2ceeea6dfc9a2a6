package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标题栏基类: ActivityBaseCompat.toolbar()返回的类型, 具体外观由子类(HTToolbar)实现
 */
public abstract class AbsToolbar extends Toolbar {

    public AbsToolbar(Context context) {
        super(context);
    }

    public AbsToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置左侧返回区域的点击监听
     */
    public abstract void setOnNavigationClickListener(OnNavigationClickListener listener);

    public abstract void setTitleColor(@ColorInt int color);

    /**
     * 设置左侧返回区域的图标
     */
    public abstract void setNavigationDrawable(@DrawableRes int resId);

    /**
     * 返回区域点击回调
     */
    public interface OnNavigationClickListener {
        void onNavigationClick(View view);
    }
}
