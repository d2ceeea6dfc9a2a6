package com.talsatec.personal.supermaket.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.supermaket.model.BaseBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.ui.activity.ActivitySMSearch;
import com.talsatec.personal.supermaket.ui.activity.ActivityShowCategory;
import com.talsatec.personal.supermaket.ui.view.MyWebView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.utils.CartManager;

/**
 * 超市网页调用客户端的接口（页面中为 JSListner）。网页在 js 线程调用，界面操作转到主线程。
 */
public class JsBridge {

    private final Activity activity;
    private final MyWebView webView;

    public JsBridge(Activity activity, MyWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 打开分类或商品列表页；url 为相对超市地址的路径
     */
    @JavascriptInterface
    public void showCategory(final String title, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ActivityShowCategory.class);
                intent.putExtra(activity.getString(R.string.intent_key_title), title);
                intent.putExtra(activity.getString(R.string.intent_key_url),
                        url.startsWith("http") ? url : ServerConfig.sharedInstance().superMarketServer() + "/" + url);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 把页面上的商品（JSON：goodsId、goodsName、skuId、price、pic）加入购物车
     */
    @JavascriptInterface
    public void addCart(final String goodsJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubCartBean bean = (SubCartBean) BaseBean.setObject(SubCartBean.class, goodsJson);
                if (bean == null) {
                    return;
                }
                CartManager.addCart(bean);
                MessageHelper.getInstance().showToast(activity, "添加购物车成功！");
                activity.sendBroadcast(new Intent("BROADCAST_ACTION_SUPERMARKET_REFLUSH_DATA"));
            }
        });
    }

    /**
     * 打开商品搜索
     */
    @JavascriptInterface
    public void search() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, ActivitySMSearch.class));
            }
        });
    }

    /**
     * 去购物车
     */
    @JavascriptInterface
    public void goCart() {
        activity.sendBroadcast(new Intent(activity.getString(R.string.brocast_action_supermarket_go_cart)));
    }
}
