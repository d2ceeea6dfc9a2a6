package com.talsatec.personal.supermaket.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSuperCart;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSuperCategory;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSuperMain;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSuperOrder;
import com.talsatec.personal.supermaket.util.SuperMarketUiUtil;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.utils.CartManager;

import java.util.ArrayList;

/**
 * 超市主界面：首页、分类、购物车、订单四个标签
 */
public class ActivitySuperMarket extends ActivityBase implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private TextView cartCountView;
    private BroadcastReceiver goCartReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuperMarketUiUtil.setNotifyColor(this, R.color.title_color_green_sm);
        setContentView(R.layout.activity_super_market);
        tabGroup = (RadioGroup) findViewById(R.id.group_tab);
        cartCountView = (TextView) findViewById(R.id.txt_cart_count);
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.check(R.id.radio_main);
        goCartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tabGroup.check(R.id.radio_cart);
            }
        };
        registerReceiver(goCartReceiver, new IntentFilter(getString(R.string.brocast_action_supermarket_go_cart)));
        setMgCount(CartManager.getCart());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Class<? extends Fragment> tab = FragmentSuperMain.class;
        if (checkedId == R.id.radio_category) {
            tab = FragmentSuperCategory.class;
        } else if (checkedId == R.id.radio_cart) {
            tab = FragmentSuperCart.class;
        } else if (checkedId == R.id.radio_order) {
            tab = FragmentSuperOrder.class;
        }
        Fragment fragment = Fragment.instantiate(this, tab.getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.sm_container, fragment, tab.getName()).commitAllowingStateLoss();
    }

    /**
     * 购物车标签上的数量：有效商品的件数
     */
    public void setMgCount(ArrayList<SubCartBean> carts) {
        int count = 0;
        for (SubCartBean cart : carts) {
            if (!cart.isUnUsed()) {
                count += cart.getBuyCount();
            }
        }
        cartCountView.setText(count + "");
        cartCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceiver(Context context, Intent intent) {
        if ("BROADCAST_ACTION_SUPERMARKET_GO_MAIN".equals(intent.getAction())) {
            tabGroup.check(R.id.radio_main);
        } else if ("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA".equals(intent.getAction())) {
            setMgCount(CartManager.getCart());
        }
    }

    @Override
    public AbsToolbar toolbar() {
        return null;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(goCartReceiver);
        super.onDestroy();
    }
}
