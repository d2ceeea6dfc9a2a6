package com.talsatec.personal.crosslineshopping.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.FragmentActivityBase;
import com.talsatec.personal.crosslineshopping.fragment.FragmentShoppingCart;

/**
 * 海淘购物车, 结算时在同一容器中打开确认订单页
 */
public class ActivityShoppingCart extends FragmentActivityBase {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout fl_root = new FrameLayout(this);
        fl_root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl_root.setId(R.id.container);
        setContentView(fl_root);

        push(FragmentShoppingCart.class, (Bundle) null);
    }

    @Override
    public int containerId() {
        return R.id.container;
    }
}
