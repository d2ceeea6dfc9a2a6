package com.talsatec.personal.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.crosslineshopping.activity.ActivityMakeOrder;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.haitao.HtOrderGoods;
import com.talsatec.personal.ui.customeview.PowerWebView;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.WebViewHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 海淘商品详情（H5），由 crosslineshopping ActivityGoodDetail 以参数 ht_detail_url / order_info 打开。
 * 页面里的“加入购物车”“立即购买”链接（ppsh://haitao://addgoodtocard|buynow）在这里处理，
 * 购物车与海淘首页、购物车页共用缓存 haitao_shopping_cart（goodsId -> HtOrderGoods）。
 */
public class FragmentHtGoodDetail extends FragmentBaseCompat {
    private WebView webView;
    /**
     * 打开详情时带来的商品
     */
    private HtOrderGoods orderGoods;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new PowerWebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WebViewHelper.initWebView(webView, -1);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (handleUrl(URLDecoder.decode(url, "UTF-8"))) {
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        if (getArguments() != null) {
            orderGoods = (HtOrderGoods) getArguments().get("order_info");
            String url = getArguments().getString("ht_detail_url");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 处理海淘协议链接，已处理返回true
     */
    private boolean handleUrl(String url) {
        String lower = url.toLowerCase();
        if (!lower.startsWith("ppsh://haitao") || !url.contains("?")) {
            return false;
        }
        String type = lower.substring(0, lower.indexOf("?"));
        String[] params = url.substring(url.indexOf("?") + 1).split("==");
        switch (type) {
            case "ppsh://haitao//addgoodtocard":
            case "ppsh://haitao://addgoodtocard": {
                HtOrderGoods goods = goodsFromParams(params);
                if (goods != null) {
                    Map<Long, HtOrderGoods> cart = getCart();
                    HtOrderGoods cartGoods = cart.get(goods.getGoodsId());
                    if (cartGoods != null) {
                        // 已在购物车：数量加一
                        cartGoods.setNumber(cartGoods.getGoodsNum() + 1);
                    } else {
                        goods.setGoodsNum(1);
                        cart.put(goods.getGoodsId(), goods);
                    }
                    CacheManager.sharedInstance().put("haitao_shopping_cart", cart);
                    MessageHelper.getInstance().showToast(getActivity(), "已加入购物车");
                }
                return true;
            }
            case "ppsh://haitao//buynow":
            case "ppsh://haitao://buynow": {
                if (!LoginUtils.isLogin()) {
                    ActivityMain.showLoginDialog(getActivity(), "");
                    return true;
                }
                HtOrderGoods goods = goodsFromParams(params);
                if (goods != null) {
                    // 立即购买只结算当前商品
                    goods.setGoodsNum(1);
                    List<HtOrderGoods> productList = new ArrayList<>();
                    productList.add(goods);
                    Intent toOrder = new Intent(getContext(), ActivityMakeOrder.class);
                    toOrder.putExtra("product_list", (Serializable) productList);
                    toOrder.putExtra("order_amount", String.format("%.2f", goods.getCountMoney()));
                    startActivity(toOrder);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * 链接参数 goodInfo=={json} 给出商品；没有时用打开页面时带来的商品
     */
    private HtOrderGoods goodsFromParams(String[] params) {
        if (params.length > 1 && "goodInfo".equals(params[0])) {
            JSONObject info = JSON.parseObject(params[1]);
            if (info != null) {
                HtOrderGoods goods = new HtOrderGoods();
                goods.setGoodsId(info.getLongValue("goodId"));
                goods.setGoodsName(info.getString("goodName"));
                goods.setCountMoney(info.getDoubleValue("goodPrice"));
                goods.setMainPicture(info.getString("mainPicture"));
                return goods;
            }
        }
        return orderGoods;
    }

    @SuppressWarnings("unchecked")
    private Map<Long, HtOrderGoods> getCart() {
        Map<Long, HtOrderGoods> cart = (Map<Long, HtOrderGoods>) CacheManager.sharedInstance().get("haitao_shopping_cart");
        if (cart == null) {
            cart = new LinkedHashMap<>();
        }
        return cart;
    }

    @Override
    public boolean onNavigationClicked(View view) {
        if (onBackPressed()) {
            return true;
        }
        return super.onNavigationClicked(view);
    }

    @Override
    public boolean onBackPressed() {
        // 网页可后退时先后退网页
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
