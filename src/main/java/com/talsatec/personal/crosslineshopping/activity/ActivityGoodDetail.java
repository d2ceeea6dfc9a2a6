/*
 * Hosts the goods-detail fragment in a full-screen FrameLayout built in code. onCreate reads the
 * detail link and the serialized order goods from the launching intent. It then passes them to
 * push along with FragmentHtGoodDetail, in a map keyed ht_detail_url and order_info.
 */
package com.talsatec.personal.crosslineshopping.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.FragmentActivityBase;
import com.talsatec.personal.model.haitao.HtOrderGoods;
import com.talsatec.personal.ui.FragmentHtGoodDetail;
import com.talsatec.personal.ui.customeview.AbsToolbar;

import java.util.HashMap;
import java.util.Map;

public class ActivityGoodDetail extends FragmentActivityBase{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout fl_root = new FrameLayout(this);
        fl_root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The root is given R.id.container, the same id that containerId returns.
        fl_root.setId(R.id.container);
        setContentView(fl_root);

        String url = getIntent().getStringExtra("ht_url");
        // A missing extra yields null here, and an extra of another type throws ClassCastException
        // on the cast.
        HtOrderGoods orderGoods = (HtOrderGoods)getIntent().getSerializableExtra("ht_goods");
        Map<String,Object> map =new HashMap<>();
        map.put("ht_detail_url",url);
        map.put("order_info",orderGoods);
        push(FragmentHtGoodDetail.class,map);
    }

    @Override
    public AbsToolbar toolbar() {
        // This screen supplies no toolbar.
        return null;
    }

    @Override
    public int containerId() {
        return R.id.container;
    }

}
