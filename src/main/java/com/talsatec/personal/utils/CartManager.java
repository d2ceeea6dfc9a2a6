package com.talsatec.personal.utils;

import android.text.TextUtils;

import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.supermaket.model.SubCartBean;

import java.util.ArrayList;

/**
 * 超市购物车：保存在缓存中，同一规格的商品合并数量
 */
public class CartManager {

    private static final String KEY = "supermarket_cart";

    @SuppressWarnings("unchecked")
    public static ArrayList<SubCartBean> getCart() {
        Object cart = CacheManager.sharedInstance().get(KEY);
        if (cart instanceof ArrayList) {
            return (ArrayList<SubCartBean>) cart;
        }
        ArrayList<SubCartBean> empty = new ArrayList<>();
        CacheManager.sharedInstance().put(KEY, empty);
        return empty;
    }

    public static void addCart(SubCartBean bean) {
        ArrayList<SubCartBean> cart = getCart();
        for (SubCartBean item : cart) {
            if (TextUtils.equals(item.getGoodsId(), bean.getGoodsId()) && TextUtils.equals(item.getSkuId(), bean.getSkuId())) {
                item.setBuyCount(item.getBuyCount() + bean.getBuyCount());
                CacheManager.sharedInstance().put(KEY, cart);
                return;
            }
        }
        cart.add(bean);
        CacheManager.sharedInstance().put(KEY, cart);
    }

    public static void deleteCart(SubCartBean bean) {
        ArrayList<SubCartBean> cart = getCart();
        cart.remove(bean);
        CacheManager.sharedInstance().put(KEY, cart);
    }
}
