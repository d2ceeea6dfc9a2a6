package com.talsatec.personal.supermaket.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsatec.personal.supermaket.model.ProductDetailBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.supermaket.util.IAction;
import com.talsatec.personal.utils.CartManager;

import java.text.DecimalFormat;

/**
 * 选数量加入购物车的弹出面板：商品名、价格、数量加减与确定。
 * 以 LoadingListener 创建时把数量交给监听者；以 ActionCallback 创建时自己加入购物车后回调。
 */
public class LoadingView implements View.OnClickListener {

    public interface LoadingListener {
        void setCountSuccess(int count);
    }

    private final Activity activity;
    private final PopupWindow popup;
    private IAction.ActionCallback actionCallback;
    private LoadingListener loadingListener;
    private ProductDetailBean detail;
    private int count = 1;
    private final TextView nameText;
    private final TextView priceText;
    private final TextView countText;
    private final Button minusButton;
    private final Button plusButton;
    private final Button confirmButton;

    public LoadingView(Activity activity, IAction.ActionCallback callback) {
        this(activity);
        this.actionCallback = callback;
    }

    public LoadingView(Activity activity, LoadingListener listener) {
        this(activity);
        this.loadingListener = listener;
    }

    private LoadingView(Activity activity) {
        this.activity = activity;
        this.popup = new PopupWindow(activity);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dip2px(activity, 16);
        panel.setPadding(padding, padding, padding, padding);
        nameText = new TextView(activity);
        priceText = new TextView(activity);
        priceText.setTextColor(Color.RED);
        LinearLayout countRow = new LinearLayout(activity);
        countRow.setGravity(Gravity.CENTER_VERTICAL);
        minusButton = new Button(activity);
        minusButton.setText("-");
        countText = new TextView(activity);
        countText.setPadding(padding, 0, padding, 0);
        plusButton = new Button(activity);
        plusButton.setText("+");
        countRow.addView(minusButton);
        countRow.addView(countText);
        countRow.addView(plusButton);
        confirmButton = new Button(activity);
        confirmButton.setText("确定");
        panel.addView(nameText);
        panel.addView(priceText);
        panel.addView(countRow);
        panel.addView(confirmButton);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        popup.setContentView(panel);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    public void setData(ProductDetailBean detail) {
        this.detail = detail;
        this.count = 1;
        nameText.setText(detail.getName());
        priceText.setText("¥" + new DecimalFormat("###0.00").format(detail.getPrice()));
        countText.setText(count + "");
    }

    @Override
    public void onClick(View v) {
        if (v == minusButton) {
            count = Math.max(1, count - 1);
            countText.setText(count + "");
        } else if (v == plusButton) {
            count++;
            countText.setText(count + "");
        } else if (v == confirmButton) {
            popup.dismiss();
            if (loadingListener != null) {
                loadingListener.setCountSuccess(count);
            } else if (detail != null) {
                SubCartBean bean = new SubCartBean();
                bean.copy(detail);
                bean.setBuyCount(count);
                CartManager.addCart(bean);
                activity.sendBroadcast(new android.content.Intent("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA"));
                if (actionCallback != null) {
                    actionCallback.callback("cart");
                }
            }
        }
    }
}
