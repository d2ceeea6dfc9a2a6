/*
 * Shop tile that inflates its layout into itself, shows a store's picture, name, distance, star
 * rating and at most one coupon-type badge, and forwards taps to a listener. setData stores the
 * item that the click handler later reads. A tap before setData, or on a tile built through the
 * XML constructors, which set no listener, does nothing.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.MainSpecialStoreList;
import com.talsatec.personal.util.DialogUtils;
import com.talsatec.personal.util.StringUtils;

public class ViewMainStore extends LinearLayout {
    /**
     * View.inflate with this as root returns this view itself, so the click listener set on it
     * covers the whole tile.
     */
    private View container;
    private LoadImageView storePic;
    private TextView storeName;
    private RatingBar ratingBar;
    private TextView distance;
    private MainSpecialStoreList store;
    /**
     * This is set only by the two-argument constructor.
     */
    private ViewMainCuxiao.GoodsClickListener listener;
    private TextView favorableCouponIcon, discountCouponIcon, freeCouponIcon, giftCouponIcon;
    private View couponContainer;

    public ViewMainStore(Context context, ViewMainCuxiao.GoodsClickListener tListener) {
        super(context);
        listener = tListener;
        initView(context);
    }

    public ViewMainStore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ViewMainStore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View getContainer() {
        return container;
    }

    private void initView(Context context) {
        container = View.inflate(context, R.layout.view_main_store, this);
        storePic = (LoadImageView) container.findViewById(R.id.img_store_pic);

        DialogUtils.setViewWH(context, storePic, 1.0F);
        storeName = (TextView) container.findViewById(R.id.txt_store_name);
        ratingBar = (RatingBar) container.findViewById(R.id.rb_stars);
        distance = (TextView) container.findViewById(R.id.txt_distance);
        couponContainer = container.findViewById(R.id.storeCouponContainer);
        favorableCouponIcon = (TextView) container.findViewById(R.id.favorableCouponDesIcon);
        discountCouponIcon = (TextView) container.findViewById(R.id.discountCouponDesIcon);
        freeCouponIcon = (TextView) container.findViewById(R.id.freeCouponDesIcon);
        giftCouponIcon = (TextView) container.findViewById(R.id.giftCouponDesIcon);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap needs both a listener and data, and passes the store id, nickname and
                // image url.
                if (listener != null && store != null) {
                    listener.onClick(store.getDmId(), store.getNickname(), store.getGoodsImg());
                }
            }
        });
    }

    public void setData(MainSpecialStoreList store) {
        this.store = store;
        // An empty image url or name leaves what the view already showed, so a tile given new data
        // keeps the previous picture or name when the new value is empty.
        if (!TextUtils.isEmpty(store.getGoodsImg())) {
            storePic.setUri(store.getGoodsImg());
        }
        if (!TextUtils.isEmpty(store.getNickname())) {
            storeName.setText(store.getNickname());
        }
        distance.setText(StringUtils.m2KM(store.getDis()));
        ratingBar.setRating(store.getRating());
        // All coupon views are hidden first, so a store without coupons never shows badges left
        // over from earlier data.
        couponContainer.setVisibility(View.GONE);
        favorableCouponIcon.setVisibility(View.GONE);
        discountCouponIcon.setVisibility(View.GONE);
        freeCouponIcon.setVisibility(View.GONE);
        giftCouponIcon.setVisibility(View.GONE);


        if (store.getCoupons() != null && store.getCoupons().size() > 0) {
            couponContainer.setVisibility(View.VISIBLE);
            // only the first coupon decides which icon is shown
            for (int i = 0; i < 1; i++) {
                // Types 0 to 3 map to the favorable, free, discount and gift badges; any other
                // type shows the coupon container with no badge.
                switch (store.getCoupons().get(i).getType()) {
                    case 0:
                        favorableCouponIcon.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        freeCouponIcon.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        discountCouponIcon.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        giftCouponIcon.setVisibility(View.VISIBLE);
                        break;

                }

            }
        }
    }
}
