/*
 * Ready-made pull-to-refresh frame that uses DefaultHeaderView as its header and reports each pull
 * to the OnRefreshListener inherited from PtrLayoutBase. A PtrHandler decides whether a pull may
 * start and fires the listener. A PtrUIHandler forwards every header callback to the header view.
 * The refreshing flag makes the listener fire once per refresh, until onUIReset or
 * onRefreshComplete clears it.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class DefaultPtrLayout extends PtrLayoutBase {
    /**
     * Set when a refresh begins, so repeated onRefreshBegin calls for the same refresh do nothing.
     */
    private boolean refreshing = false;
    private DefaultHeaderView ptrHeader;

    public DefaultPtrLayout(Context context) {
        super(context);
        initView(context);
    }

    public DefaultPtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultPtrLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // headerView() creates the header on its first call, so ptrHeader is set before the UI
        // handler below uses it.
        setHeaderView(headerView());
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return DefaultPtrLayout.this.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is set even when there is no listener, so only onUIReset or
                // onRefreshComplete lets the next pull through.
                if (!refreshing) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh(DefaultPtrLayout.this);
                    }
                    refreshing = true;
                }
            }
        });
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                refreshing = false;
                ptrHeader.onUIReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                ptrHeader.onUIRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                ptrHeader.onUIRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                ptrHeader.onUIRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                ptrHeader.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        });
    }

    @Override
    public View headerView() {
        if (ptrHeader == null) {
            ptrHeader = new DefaultHeaderView(getContext());
        }
        return ptrHeader;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the content cannot scroll further up, as judged by the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshComplete() {
        // refreshComplete tells the frame to finish the refresh; clearing the flag lets the next
        // pull call the listener again.
        refreshComplete();
        refreshing = false;
    }
}
