package com.talsatec.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;

/**
 * 商品详情（GoodsAdapter 点击商品打开）。extra "good" 为商品；已加入购物车时带的是购物车中的那份，
 * 这里显示其已选数量。支付完成后由 ActivityStackImpl 关闭。
 */
public class ActivityGoodDetail extends ActivityBaseCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        setTitle("商品详情");

        Goods goods = (Goods) getIntent().getSerializableExtra("good");
        if (goods == null) {
            return;
        }

        LoadImageView imageView = (LoadImageView) findViewById(R.id.goodImageView);
        if (!StringUtils.isEmpty(goods.getImgs())) {
            imageView.setUri(goods.getImgs());
        } else {
            imageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.ic_launcher));
        }
        ((TextView) findViewById(R.id.goodNameView)).setText(goods.getGoodsName());
        ((TextView) findViewById(R.id.goodPriceView)).setText("¥ " + goods.getPrice());

        // 返利商品显示返利比例
        View rebateContainer = findViewById(R.id.rebateContainer);
        rebateContainer.setVisibility(View.GONE);
        if (goods.getGoodsType() == 1) {
            rebateContainer.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.rebateValueTextView)).setText(StringUtils.formatAmount(goods.getRebateConsumers(), 0) + "%");
        }

        TextView selectCountView = (TextView) findViewById(R.id.selectCountView);
        if (goods.getSelectCount() > 0) {
            selectCountView.setVisibility(View.VISIBLE);
            selectCountView.setText("已选 " + goods.getSelectCount() + " 件");
        } else {
            selectCountView.setVisibility(View.GONE);
        }

        // 详情图：逗号分隔的图片地址
        LinearLayout descImagesContainer = (LinearLayout) findViewById(R.id.descImagesContainer);
        if (!TextUtils.isEmpty(goods.getDescImgs())) {
            for (String url : goods.getDescImgs().split(",")) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                LoadImageView descImage = new LoadImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtils.dp2px(5);
                descImage.setAdjustViewBounds(true);
                descImagesContainer.addView(descImage, params);
                descImage.setUri(url);
            }
        }
    }
}
