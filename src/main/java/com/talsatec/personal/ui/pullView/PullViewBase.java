/*
 * Abstract pull-to-refresh frame that leaves to subclasses the content, header and footer views,
 * the refresh and load-more gate checks, and how finished or failed loads are shown.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PullViewBase extends PtrFrameLayout {

    public PullViewBase(Context context) {
        super(context);
    }

    public PullViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * PullRecyclerView calls these three from its constructor and creates each view on first call.
     */
    public abstract View pullView();

    public abstract View headerView();

    public abstract View footerView();

    public abstract boolean checkCanDoLoading(PtrFrameLayout frame, View content, View header);

    public abstract boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    public abstract void onLoadComplete(boolean hasMore, CharSequence completeMessage);

    public abstract void onLoadError(String error);

    public abstract void onRefreshComplete();
}
