package com.talsatec.personal.supermaket.ui.adapter;

import android.content.Context;

import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.supermaket.model.ChildOrderBean;

import java.util.List;

/**
 * 一个订单中的商品
 */
public class OrderAdapter extends BaseListAdapter<ChildOrderBean> {

    public OrderAdapter(Context context, List<ChildOrderBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ChildOrderBean bean, int position) {
        holder.setText(R.id.txt_goods_name, bean.getGoodsName() + " x" + bean.getGoodsNum());
    }
}
