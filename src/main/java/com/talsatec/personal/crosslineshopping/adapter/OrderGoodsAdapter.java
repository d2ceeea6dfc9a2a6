/*
 * Shows an order's goods as a RecyclerView list, one row per item with its name, count, price,
 * spec and picture. setGoods replaces the list and redraws every row. Each bind starts an
 * asynchronous image load with Universal Image Loader. A listener tag on the image view lets only
 * the newest load for that row set the picture.
 */
package com.talsatec.personal.crosslineshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderGoodsView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty, so the count is 0 before setGoods; getItemCount calls size on it, so it must
     * never be null.
     */
    private List<HtOrderGoodsView> goods;

    public OrderGoodsAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, so later changes to it appear at the next bind even without
     * a notify.
     */
    public void setGoods(List<HtOrderGoodsView> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.cs_good_view_item, parent, false);
        return new OrderGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {

        final OrderGoodsViewHolder viewHolder = ((OrderGoodsViewHolder) holder);
        HtOrderGoodsView good = goods.get(position);
        // For object-typed fields, String.valueOf shows null as the text "null" instead of
        // throwing.
        viewHolder.name.setText(String.valueOf(good.getGoodName()));
        viewHolder.amount.setText(String.valueOf(good.getGoodNumber()));
        viewHolder.price.setText(String.valueOf(good.getGoodPrice()));
        viewHolder.spec.setText(String.valueOf(good.getGoodSpec()));
        // Loads the bitmap by callback and sets it on the captured holder. If the holder is
        // rebound before the load ends, the older result is ignored.
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Identity check: a reused holder carries the listener of its latest bind, so a
                // slower, earlier load for another position finds a different tag and is dropped.
                if (viewHolder.picture.getTag() == this) {
                    viewHolder.picture.setImageBitmap(loadedImage);
                }
            }
        };
        // The tag is set before the load starts, so a load that completes at once from cache still
        // passes the check.
        viewHolder.picture.setTag(listener);
        // loadImage is not tied to any view, so the listener above sets the bitmap itself.
        ImageLoader.getInstance().loadImage(good.getMainPicture(), listener);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Looks up the row's views once per inflated row so binds reuse them.
     */
    static class OrderGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name, spec, price, amount;

        public OrderGoodsViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_goodImg);
            name = (TextView) itemView.findViewById(R.id.tv_good_name);
            spec = (TextView) itemView.findViewById(R.id.tv_good_spec);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
