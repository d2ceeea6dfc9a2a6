package com.talsatec.personal.supermaket.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSuperCart;
import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.utils.CartManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购物车中的商品行：勾选、名称、价格与数量加减
 */
public class CartItemAdapter extends BaseListAdapter<SubCartBean> {

    private final FragmentSuperCart fragment;
    private final LoadingView loadingView;
    private boolean edit;

    public CartItemAdapter(Activity context, ArrayList<SubCartBean> datas, int layoutId, LoadingView loadingView, FragmentSuperCart fragment) {
        super(context, datas, layoutId);
        this.loadingView = loadingView;
        this.fragment = fragment;
    }

    public void setData(ArrayList<SubCartBean> datas) {
        super.setData(datas);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * 保存购物车中改过的勾选与数量
     */
    public void saveLastData() {
        CacheManager.sharedInstance().put("supermarket_cart", CartManager.getCart());
    }

    @Override
    public void convert(ViewHolder holder, final SubCartBean bean, int position) {
        holder.setText(R.id.txt_goods_name, bean.getGoodsName());
        holder.setText(R.id.txt_goods_price, "¥" + new DecimalFormat("###0.00").format(bean.getPrice()));
        holder.setText(R.id.txt_buy_count, bean.getBuyCount() + "");
        CheckBox checkBox = holder.getView(R.id.cb_item_check);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(bean.isChecked());
        checkBox.setEnabled(edit || !bean.isUnUsed());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setIsChecked(((CheckBox) v).isChecked());
                changed();
            }
        });
        holder.getView(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getBuyCount() > 1) {
                    bean.setBuyCount(bean.getBuyCount() - 1);
                    changed();
                }
            }
        });
        holder.getView(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setBuyCount(bean.getBuyCount() + 1);
                changed();
            }
        });
    }

    private void changed() {
        saveLastData();
        notifyDataSetChanged();
        fragment.setCheckAllStatus();
        fragment.setToSettlementStatus();
        fragment.setBottomData();
    }
}
