/*
 * A GridView that measures its height against an AT_MOST bound far larger than any screen, so it
 * is sized to fit all its rows. It also reports every size change to one optional listener before
 * the GridView's own handling runs.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AutoSizeGridView extends GridView {
    private OnSizeChangeListener sizeChangeListener;

    public AutoSizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeGridView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChangeListener != null)
            sizeChangeListener.onChange(w, h, oldw, oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911. That fits the 30-bit size field of a MeasureSpec,
        // whose top two bits carry the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnSizeChangListener(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public interface OnSizeChangeListener {
        void onChange(int w, int h, int oldw, int oldh);
    }
}
