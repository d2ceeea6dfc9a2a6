/*
 * Opens the order-placing screen. The product list and amount from the intent go to
 * FragmentMakeOrder, inside a full-screen container built in code. The activity also subscribes to
 * the default EventBus, so another screen can close it by posting an ActivityFinishEvent. It
 * registers in onCreate and unregisters in onDestroy.
 */
package com.talsatec.personal.crosslineshopping.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.FragmentActivityBase;
import com.talsatec.personal.crosslineshopping.fragment.FragmentMakeOrder;
import com.talsatec.personal.model.eventbus.ActivityFinishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityMakeOrder extends FragmentActivityBase {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout fl_root = new FrameLayout(this);
        fl_root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl_root.setId(R.id.container);
        setContentView(fl_root);

        Map<String, Object> args = new HashMap<>();
        ArrayList orderList = getIntent().getParcelableArrayListExtra("product_list");
        String orderAmount = getIntent().getStringExtra("order_amount");

        args.put("product_list", orderList);
        // The concatenation turns a missing amount into the text "null" rather than a null value.
        args.put("order_amount", "" + orderAmount);
        push(FragmentMakeOrder.class, args);

        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public int containerId() {
        return R.id.container;
    }

    @Subscribe
    public void onEvent(ActivityFinishEvent event) {
        // Only FINISH_NORMAL closes this screen, and any other action is ignored.
        if (event.getAction() == ActivityFinishEvent.FinishAction.FINISH_NORMAL) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
