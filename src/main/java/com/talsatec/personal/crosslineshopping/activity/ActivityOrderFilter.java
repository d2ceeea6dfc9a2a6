/*
 * Lets the user pick at most one of seven order filters. When the menu item is chosen, it opens
 * ActivityOrderFilterResultList with the matching status code and closes itself. The click handler
 * keeps the single choice in selectedView. The menu handler turns that choice into the code that
 * the result list switches on for its title.
 */
package com.talsatec.personal.crosslineshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.util.MessageHelper;

public class ActivityOrderFilter extends ActivityBaseCompat {
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_refund)
    TextView tv_refund;
    @BindView(R.id.tv_not_pay)
    TextView tv_not_pay;
    @BindView(R.id.tv_closed)
    TextView tv_closed;
    @BindView(R.id.tv_not_received)
    TextView tv_not_received;
    @BindView(R.id.tv_not_confirm)
    TextView tv_not_confirm;
    @BindView(R.id.tv_finished)
    TextView tv_finished;

    /**
     * Starts at -1, the code sent for tv_all, and keeps its last value between menu selections.
     */
    private int orderStatus = -1;

    /**
     * Holds the currently highlighted filter, or null when none is chosen.
     */
    private View selectedView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_activity_order_filter);
        ButterKnife.bind(this);

        setTitle("筛选订单");
        inflateMenu(R.menu.cs_menu_order_filter);
    }

    @OnClick({R.id.tv_all, R.id.tv_refund, R.id.tv_not_pay, R.id.tv_closed, R.id.tv_not_received, R.id.tv_not_confirm, R.id.tv_finished})
    void onClick(View view) {
        // Tapping the selected view again clears the selection, and tapping another view moves it.
        // For example, tapping tv_not_pay and then tv_closed leaves only tv_closed selected, and a
        // further tap on tv_closed leaves none.
        if (selectedView == view) {
            selectedView.setSelected(false);
            selectedView = null;
        } else {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }

            selectedView = view;
            selectedView.setSelected(true);
        }
    }

    @Override
    protected void onMenuItemSelected(MenuItem item) {
        // With no selection, only a toast is shown and the screen stays open.
        if (selectedView == null) {
            MessageHelper.getInstance().showToast(this, "未选择筛选条件");
        } else {
            // These codes must match the cases in ActivityOrderFilterResultList, which picks its
            // title from them; for example, tv_not_pay sends 1.
            switch (selectedView.getId()) {
                case R.id.tv_finished:
                    orderStatus = 0;
                    break;
                case R.id.tv_not_confirm:
                    orderStatus = 4;
                    break;
                case R.id.tv_not_received:
                    orderStatus = 5;
                    break;
                case R.id.tv_closed:
                    orderStatus = 6;
                    break;
                case R.id.tv_not_pay:
                    orderStatus = 1;
                    break;
                case R.id.tv_refund:
                    orderStatus = 7;
                    break;
                case R.id.tv_all:
                    orderStatus = -1;
                    break;
            }

            Intent intent = new Intent(this, ActivityOrderFilterResultList.class);
            intent.putExtra("order_status", orderStatus);
            startActivity(intent);

            // Because this screen is finished, going back from the result list skips it.
            finish();
        }
    }
}
