/*
 * Abstract horizontal-capable LinearLayout that holds the shared state of a page indicator (dot
 * size and spacing, page count, current page and two color strings). It declares the setters a
 * subclass must implement to redraw that state.
 */
package com.talsatec.personal.ui.autoSlideView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class PageControlBase extends LinearLayout {

    protected float dotRadius;
    protected float dotSpacing;
    protected int totalPages;
    protected int currentPage;
    protected String indicatorColor;
    protected String currentColor;
    /**
     * Starts true; this class only stores the flag, and subclasses decide how a one-page indicator
     * is hidden.
     */
    protected boolean hideForSinglePage = true;

    public PageControlBase(Context context) {
        super(context);
    }

    public PageControlBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PageControlBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageControlBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void setTotalPage(int totalPage);
    public abstract void setCurrPage(int currPage);
    public abstract void setHideForSinglePage(boolean hide);
    public boolean getHideForSinglePage() {
        return hideForSinglePage;
    }
}
