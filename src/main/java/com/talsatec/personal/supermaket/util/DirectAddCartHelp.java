package com.talsatec.personal.supermaket.util;

import android.app.Activity;
import android.view.Gravity;

import com.talsatec.personal.supermaket.model.ProductDetailBean;
import com.talsatec.personal.supermaket.ui.view.LoadingView;

/**
 * 从购物车直接选规格、数量加入购物车
 */
public class DirectAddCartHelp {

    private static DirectAddCartHelp instance;

    public static DirectAddCartHelp getInstance() {
        if (instance == null) {
            instance = new DirectAddCartHelp();
        }
        return instance;
    }

    /**
     * 在规格面板中显示商品（名称、图片、附加属性），由面板加入购物车
     */
    public void goToAddCart(Activity activity, String title, String picUrl, String attr, String categoryId,
                            ProductDetailBean detail, int cartFlag, LoadingView loadingView) {
        detail.setName(title);
        detail.setPic(picUrl);
        loadingView.setData(detail);
        loadingView.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
