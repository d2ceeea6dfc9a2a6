/*
 * A plain View for a single order item, with the two standard constructors and a third that takes
 * an order-goods model, delegates to the one-argument constructor and then inflates cs_good_item.
 */
package com.talsatec.personal.crosslineshopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talsatec.personal.R;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderGoodsView;

/**
 * 订单中的单个商品
 */

public class GoodView extends View{

    public GoodView(Context context) {
        super(context);
    }

    public GoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the single-context constructor first, then inflates the cs_good_item layout with no
     * parent.
     */
    public GoodView(Context context, HtOrderGoodsView order){
        this(context);
        LayoutInflater.from(context).inflate(R.layout.cs_good_item, null, false);
    }
}
