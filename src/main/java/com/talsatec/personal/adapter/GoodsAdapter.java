/*
 * Binds goods rows in list or grid form on top of BaseListAdapter's footer handling and, when
 * selectable, lets the user change how many of each item are picked. Picked items live in
 * goodsMap, keyed by getDmId(). The add button clones a row's Goods into the map with count 1 or
 * raises an existing entry's count. The minus button lowers the count, or removes the entry when
 * the count is 1. Both buttons call ShoppingAnimListener with the direction. Tapping a row opens
 * ActivityGoodDetail with the map entry if the item is picked, otherwise the list item, plus
 * vipSkip.
 */
package com.talsatec.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.ui.ActivityGoodDetail;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.DialogUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;

import java.util.Map;

/**
 * 商品列表适配器
 * 
 *
 */
public class GoodsAdapter extends BaseListAdapter {
    private Context context;
    private int layoutType;
    private boolean selectable;
    private Map<Long, Goods> goodsMap;
    /**
     * Passed unchanged to the detail screen as the "is_vip_skip" extra.
     */
    private int vipSkip;
    private ShoppingAnimListener listener;

    public GoodsAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    /**
     * goodsMap is shared with the caller, which sees the count changes made by the add and minus
     * buttons directly. A selectable adapter needs a non-null map, because the button handlers
     * read and write it without a check.
     */
    public GoodsAdapter(Context context, boolean selectable, Map<Long, Goods> goodsMap, int vipSkip, ShoppingAnimListener listener) {
        this.context = context;
        this.selectable = selectable;
        this.goodsMap = goodsMap;
        this.vipSkip = vipSkip;
        this.listener = listener;
    }

    /**
     * Use -98 or -97 to give every row a fixed list or grid type. Any other value gives each
     * position its own type, and those rows use the list layout.
     */
    public void setmLayoutType(int mLayoutType) {
        this.layoutType = mLayoutType;
    }

    public void setGoodsMap(Map<Long, Goods> goodsMap) {
        this.goodsMap = goodsMap;
    }

    // -98: 列表布局, -97: 网格布局
    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -98) {
            return new GoodsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.fragment_goods_list_item, parent, false));
        } else if (viewType == -97) {
            return new GoodsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.fragment_goods_grid_item, parent, false));
        } else {
            return new GoodsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.fragment_goods_list_item, parent, false));
        }
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Example: layoutType -97 makes every data row type -97, which selects the grid item
        // layout. With layoutType 0, row 5 gets type 5 and falls through to the list layout in
        // onCreateBaseViewHolder.
        if (this.layoutType == -98) {
            return -98;
        } else if (this.layoutType == -97) {
            return -97;
        } else {
            return position;
        }
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Uses the holder's current adapter position rather than the one passed in. The bounds
            // check also excludes the footer row at getDatas().size().
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < getDatas().size()) {
                final Goods item = (Goods) getDatas().get(pos);
                if (item != null) {
                    final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;

                    //商品名称
                    goodsHolder.goodsName.setText(item.getGoodsName());

                    //返利比例显示
                    goodsHolder.rebateContainer.setVisibility(View.GONE);
                    // The rebate block is hidden first on every bind because holders are reused.
                    // It is then shown only for goods type 1, with the rebate text followed by a
                    // percent sign.
                    if (item.getGoodsType() == 1) {
                        goodsHolder.rebateContainer.setVisibility(View.VISIBLE);
                        goodsHolder.rebateValue.setText(StringUtils.formatAmount(item.getRebateConsumers(), 0) + "%");
                    }

                    //价格显示
                    String tipPrice = "<font size=\"4\" color=\"#e04545\">¥ "
                            + item.getPrice()
                            + " </font>";

                    // The price goes through Html.fromHtml so the font color markup in tipPrice is
                    // applied.
                    goodsHolder.price.setText(Html.fromHtml(tipPrice));

                    //基于宽度进行适配
                    if (layoutType == -97) {
                        // Only the grid layout resizes the image here; list rows keep their layout
                        // size.
                        DialogUtils.setViewWH_L(this.context, goodsHolder.image, 1.0f, 2, 6);
                    }

                    // An empty image string falls back to the app's launcher icon resource.
                    if (!StringUtils.isEmpty(item.getImgs())) {
                        goodsHolder.image.setUri(item.getImgs());
                    } else {
                        goodsHolder.image.setUri(ImageUtils.generateLocalResImgUri(R.drawable.ic_launcher));
                    }

                    //显示加减按钮
                    if (selectable) {
                        goodsHolder.addMinusContainer.setVisibility(View.VISIBLE);
                        Goods selectGoods = null;
                        // The count shown comes from the map entry, not from the list item,
                        // because add counts only on a clone.
                        if (goodsMap != null) {
                            selectGoods = goodsMap.get(item.getDmId());
                        }

                        if (selectGoods != null && selectGoods.getSelectCount() > 0) {
                            goodsHolder.minusBtn.setVisibility(View.VISIBLE);
                            goodsHolder.countView.setVisibility(View.VISIBLE);
                            goodsHolder.countView.setText(selectGoods.getSelectCount() + "");
                        } else {
                            goodsHolder.minusBtn.setVisibility(View.GONE);
                            goodsHolder.countView.setVisibility(View.GONE);
                            goodsHolder.countView.setText("0");
                        }

                        // This local shares the field's name, so the handlers reach the field as
                        // GoodsAdapter.this.listener to call the animation callback rather than
                        // this click listener.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.minusBtn:
                                        Goods removedGoods = goodsMap.get(item.getDmId());
                                        if (removedGoods != null) {
                                            // Worked case: an entry at count 2 drops to 1 and
                                            // shows "1". A second tap removes the entry and hides
                                            // the minus button and count, which matches the
                                            // not-picked state of a fresh bind.
                                            if (1 == removedGoods.getSelectCount()) {
                                                goodsMap.remove(removedGoods.getDmId());
                                                goodsHolder.minusBtn.setVisibility(View.GONE);
                                                goodsHolder.countView.setVisibility(View.GONE);
                                            } else {
                                                removedGoods.setSelectCount(removedGoods.getSelectCount() - 1);
                                                goodsHolder.countView.setText(removedGoods.getSelectCount() + "");
                                            }
                                        }

                                        // The callback fires even when there was no entry to
                                        // change.
                                        if (GoodsAdapter.this.listener != null) {
                                            GoodsAdapter.this.listener.onShowShoppingAnim(v, false);
                                        }

                                        break;
                                    case R.id.addBtn:
                                        goodsHolder.minusBtn.setVisibility(View.VISIBLE);
                                        goodsHolder.countView.setVisibility(View.VISIBLE);

                                        Goods addedGoods = goodsMap.get(item.getDmId());
                                        if (addedGoods != null) {
                                            addedGoods.setSelectCount(addedGoods.getSelectCount() + 1);
                                        } else {
                                            // Cloning leaves the list's Goods untouched, so the
                                            // map copy alone carries the pick count; the first tap
                                            // therefore shows "1".
                                            addedGoods = (Goods) item.clone();
                                            addedGoods.setSelectCount(1);
                                        }
                                        // Putting back an existing entry replaces it with itself,
                                        // so each getDmId() still has at most one entry.
                                        goodsMap.put(addedGoods.getDmId(), addedGoods);

                                        goodsHolder.countView.setText(addedGoods.getSelectCount() + "");

                                        if (GoodsAdapter.this.listener != null) {
                                            GoodsAdapter.this.listener.onShowShoppingAnim(v, true);
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        // One listener serves both buttons and tells them apart by view id. Each
                        // bind replaces the handlers, so the captured item and holder always match
                        // the row shown.
                        goodsHolder.addBtn.setOnClickListener(listener);
                        goodsHolder.minusBtn.setOnClickListener(listener);
                    }

                    goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Goods good = null;
                            if (goodsMap != null) {
                                good = goodsMap.get(item.getDmId());
                            }

                            Intent intent = new Intent(context, ActivityGoodDetail.class);
                            // Passing the map entry when present lets the detail screen see the
                            // picked count.
                            intent.putExtra("good", (good == null) ? item : good);
                            intent.putExtra("is_vip_skip", vipSkip);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Lets the host react to each add tap (isAdd true) or minus tap, receiving the tapped button
     * as view.
     */
    public interface ShoppingAnimListener {
        void onShowShoppingAnim(View view, boolean isAdd);
    }

    /**
     * 商品视图持有者
     *
     */
    private class GoodsViewHolder extends BaseViewHolder {
        TextView goodsName;
        LinearLayout rebateContainer;
        TextView rebateValue;
        TextView price;
        LoadImageView image;

        View addMinusContainer;
        ImageButton minusBtn;
        ImageButton addBtn;
        TextView countView;

        /**
         * Both fragment_goods_list_item and fragment_goods_grid_item are bound through this
         * holder, so the ids below are looked up in whichever layout was inflated.
         */
        GoodsViewHolder(View itemView) {
            super(itemView);

            goodsName = (TextView) itemView.findViewById(R.id.goodsNameView);
            rebateContainer = (LinearLayout) itemView.findViewById(R.id.rebateContainer);
            rebateValue = (TextView) itemView.findViewById(R.id.rebateValueTextView);
            price = (TextView) itemView.findViewById(R.id.priceView);
            image = (LoadImageView) itemView.findViewById(R.id.headImageView);

            addMinusContainer = itemView.findViewById(R.id.addMinusContainer);
            minusBtn = (ImageButton) itemView.findViewById(R.id.minusBtn);
            addBtn = (ImageButton) itemView.findViewById(R.id.addBtn);
            countView = (TextView) itemView.findViewById(R.id.showCountView);
        }
    }
}
