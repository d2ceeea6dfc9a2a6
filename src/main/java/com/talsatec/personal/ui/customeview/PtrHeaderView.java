package com.talsatec.personal.ui.customeview;

import android.content.Context;

import com.talsatec.personal.ui.pullView.DefaultHeaderView;

/**
 * 下拉刷新头（圆环 + 转圈 + 完成图标），setUp 后替换刷新控件自带的经典头部。
 */
public class PtrHeaderView extends DefaultHeaderView {

    public PtrHeaderView(Context context) {
        super(context);
    }

    /**
     * 装到刷新控件上：去掉它自带的头部，换成本视图并接收下拉状态回调
     */
    public void setUp(HorizontalDisablePtrFrameLayout ptrFrame) {
        ptrFrame.removePtrUIHandler(ptrFrame.getHeader());
        ptrFrame.setHeaderView(this);
        ptrFrame.addPtrUIHandler(this);
    }
}
