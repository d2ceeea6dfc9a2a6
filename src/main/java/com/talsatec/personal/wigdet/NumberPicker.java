package com.talsatec.personal.wigdet;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 日期时间选择对话框用的数字滚轮，在系统 NumberPicker 上增加：
 * 两位数显示（setDataFormat，例如 5 显示为 05），以及布局完成后报告中间选中行上下分割线的位置。
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * 滚动状态回调
     */
    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker npv, int scrollState);
    }

    /**
     * 数值变化回调
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * 布局完成后报告选中行上下分割线的 y 坐标（相对本控件的父布局）
     */
    public interface OnPickerLayoutChangeListener {
        void deviderPostionYCallback(int y, int y2);
    }

    /**
     * 滚轮同时显示的行数，选中的是中间一行
     */
    private static final int VISIBLE_ROWS = 3;

    private OnPickerLayoutChangeListener layoutChangeListener;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null : new android.widget.NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
                listener.onScrollStateChange(NumberPicker.this, scrollState);
            }
        });
    }

    /**
     * @param twoDigits true 时数值按两位显示，例如分钟 5 显示为 05
     */
    public void setDataFormat(boolean twoDigits) {
        setFormatter(twoDigits ? new Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        } : null);
    }

    public void setOnPickerLayoutChangeListener(OnPickerLayoutChangeListener listener) {
        layoutChangeListener = listener;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutChangeListener != null) {
            int rowHeight = (bottom - top) / VISIBLE_ROWS;
            layoutChangeListener.deviderPostionYCallback(top + rowHeight, top + rowHeight * 2);
        }
    }
}
