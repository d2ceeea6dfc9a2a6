package com.talsatec.personal.ui.autoSlideView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自动轮播控件的基类: 页面点击回调
 */
public abstract class AutoSlideBase extends FrameLayout {

    protected OnItemClickListener onItemClickListener;

    public AutoSlideBase(Context context) {
        super(context);
    }

    public AutoSlideBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
