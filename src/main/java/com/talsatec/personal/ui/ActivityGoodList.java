package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;

/**
 * 店铺商品列表（含本店购物车），内容为 FragmentGoodsCategoryList；
 * extras：seller_id 店铺id，is_vip_skip 与店铺详情页相同。支付完成后由 ActivityStackImpl 关闭。
 */
public class ActivityGoodList extends ActivityBaseCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_list);
        setTitle("商品列表");
        long sellerId = getIntent().getLongExtra("seller_id", 0);
        int vipSkip = getIntent().getIntExtra("is_vip_skip", 0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activityGoodListContainer, FragmentGoodsCategoryList.newInstance(sellerId, vipSkip))
                .commitAllowingStateLoss();
    }
}
