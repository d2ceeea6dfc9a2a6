package com.talsatec.personal.supermaket.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.supermaket.model.ProductBean;
import com.talsatec.personal.supermaket.ui.view.LoadingView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品格子：图片、名称与价格
 */
public class ProductResultAdapter extends BaseListAdapter<ProductBean> {

    private final LoadingView loadingView;

    public ProductResultAdapter(Activity context, ArrayList<ProductBean> datas, int layoutId, LoadingView loadingView) {
        super(context, datas, layoutId);
        this.loadingView = loadingView;
    }

    @Override
    public void convert(ViewHolder holder, ProductBean bean, int position) {
        holder.setText(R.id.txt_goods_name, bean.getGoodsName());
        holder.setText(R.id.txt_goods_price, "¥" + new DecimalFormat("###0.00").format(bean.getPrice()));
        ImageLoader.getInstance().displayImage(bean.getPicURL(), (ImageView) holder.getView(R.id.img_goods));
    }
}
