/*
 * Lists the goods of one order, either collapsed to the first row or expanded to all rows. Tapping
 * a row opens ActivityOrderDetail with this adapter's order id. changeExpand flips the state and
 * redraws. setExpand only sets the flag, so the caller must refresh the list. setDatas replaces
 * both the goods and the order id, then redraws.
 */
package com.talsatec.personal.crosslineshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrderDetail;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderGoodsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsExpandAdapter extends RecyclerView.Adapter {

    private List<HtOrderGoodsView> goods;
    private Context context;
    /**
     * Stays 0 if the one-argument constructor is used and setDatas is never called.
     */
    private long orderId;
    /**
     * Starts collapsed, so one row shows.
     */
    private boolean expanded = false;

    public OrderGoodsExpandAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<>();
    }

    public OrderGoodsExpandAdapter(Context context, List<HtOrderGoodsView> goods, long orderId) {
        this.context = context;
        this.goods = goods;
        this.orderId = orderId;
    }

    public void changeExpand() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setDatas(List<HtOrderGoodsView> goods, long orderId){
        this.goods = goods;
        this.orderId = orderId;
        notifyDataSetChanged();
    }

    public boolean isExpand() {
        return expanded;
    }

    /**
     * Does not notify, so the row count changes only at the next refresh.
     */
    public void setExpand(boolean expand) {
        this.expanded = expand;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cs_good_item, parent, false);
        return new ExpandGoodsViewHolder(view);
    }

    /**
     * Each position gets its own view type, so a holder is only ever reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When collapsed, the count is 1 even for a null or empty list, so position 0 is still
        // bound; this guard skips it, leaving the row as inflated.
        if (goods != null && goods.size() > 0) {
            ExpandGoodsViewHolder viewHolder = ((ExpandGoodsViewHolder) holder);
            HtOrderGoodsView good = goods.get(position);
            viewHolder.name.setText(good.getGoodName());
            viewHolder.spec.setText(good.getGoodSpec());
            viewHolder.price.setText(String.valueOf(good.getGoodPrice()));
            viewHolder.amount.setText(String.valueOf(good.getGoodNumber()));
            // The options are built anew on each bind; RGB_565 stores 2 bytes per pixel instead of
            // 4 for ARGB_8888, and the image is cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            // The "" prefix turns a null picture URL into the string "null" rather than passing
            // null.
            ImageLoader.getInstance().displayImage("" + good.getMainPicture(), (viewHolder).picture, options);
            // The listener reads the orderId field when clicked, so an id set later by setDatas is
            // the one sent.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ActivityOrderDetail.class);
                    // The order these goods belong to, from the constructor or setDatas.
                    intent.putExtra("order_id_key", orderId);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Expanded with 3 goods gives 3 rows, and collapsed always gives 1; expanded with a null list
     * throws here.
     */
    @Override
    public int getItemCount() {
        // collapsed shows only the first item
        return expanded ? goods.size() : 1;
    }

    static class ExpandGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name, spec, price, amount;

        public ExpandGoodsViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_goodImg);
            name = (TextView) itemView.findViewById(R.id.tv_good_name);
            spec = (TextView) itemView.findViewById(R.id.tv_good_spec);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
