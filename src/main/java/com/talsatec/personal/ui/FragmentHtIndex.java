/*
 * Hosts a shop home page in a WebView and turns its custom "HAITAO" links into native actions:
 * opening ads, product details, adding to the cart and buying now. The WebViewClient decodes each
 * link, hands it to handleUrl, and lets the WebView load it only when handleUrl returns false. The
 * cart map is read from and written back to CacheManager under "haitao_shopping_cart", and
 * updateCartCount reloads it so the toolbar badge matches. A rebound spring pulses the cart icon
 * after an add. Back presses step back through web history before reaching the activity.
 */
package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.crosslineshopping.activity.ActivityGoodDetail;
import com.talsatec.personal.crosslineshopping.activity.ActivityMakeOrder;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrdersList;
import com.talsatec.personal.crosslineshopping.activity.ActivityShoppingCart;
import com.talsatec.personal.util.JsonUtil;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.WebViewHelper;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.haitao.HtOrderGoods;
import com.talsatec.personal.provider.HtIndexCartProvider;
import com.talsatec.personal.provider.HtIndexOrderProvider;
import com.talsatec.personal.services.RongCloudMessageService;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.ui.customeview.FlowLayout;
import com.talsatec.personal.ui.customeview.PowerWebView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 海淘首页
 */
public class FragmentHtIndex extends FragmentBaseCompat implements SpringListener,ActivityBaseCompat.OnBackPressedListener{
    /**
     * Created in onCreateView and returned as the fragment's whole view, so every other method
     * works on this instance.
     */
    private WebView webView;
    /**
     * Drives the cart icon's scale; onSpringUpdate copies its current value to the icon's X and Y
     * scale.
     */
    private Spring spring;
    /**
     * Set each time refreshToolbar reads the menu's action providers, so it is null until the
     * toolbar has been built once.
     */
    private HtIndexCartProvider cartProvider;
    private HtIndexOrderProvider orderProvider;

    /**
     * Keyed by good id, one entry per product. It is replaced by a fresh read from the cache on
     * each updateCartCount, and falls back to an empty LinkedHashMap when the cache has nothing.
     */
    private Map<Long,HtOrderGoods> goodsCart;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The WebView is built in code and fills its parent; no layout file is inflated.
        webView = new PowerWebView(getActivity());
        webView.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Created before any page loads, because the add-to-cart branch of handleUrl calls spring
        // methods and needs this field to be set.
        spring = SpringSystem.create().createSpring();
        spring.addListener(FragmentHtIndex.this);

        WebViewHelper.initWebView(webView, -1);
        // Installed before loadUrl below so that the first page and all its links already go
        // through the custom handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images are switched on once the page has finished, if the settings had them off
                // while loading.
                if (webView != null && webView.getSettings() != null) {
                    //若未开启图片自动加载则开启
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String overrideUrl = url;
                try {
                    // Links arrive percent-encoded, so they are decoded before the protocol and
                    // parameter parsing in handleUrl. A malformed escape makes URLDecoder throw
                    // IllegalArgumentException, which is caught, and the raw url is then passed on
                    // unchanged.
                    String decode = URLDecoder.decode(url, "UTF-8");
                    overrideUrl = decode;
                    if (handleUrl(decode)) {
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // Reached when the link was not handled or could not be decoded; the decoded form
                // is used when decoding worked.
                return super.shouldOverrideUrlLoading(view, overrideUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels the load, so the page is never shown over a
                // connection whose certificate failed.
                handler.cancel();
            }
        });


        if (getArguments() != null) {
            // The start page comes only from the "ht_index_url" argument; isIndexHost reads the
            // same argument later to compare hosts.
            webView.loadUrl(getArguments().getString("ht_index_url"));
        }

        // Can be null if nothing is cached yet; updateCartCount is the place that replaces null
        // with an empty map.
        goodsCart = (Map<Long, HtOrderGoods>)CacheManager.sharedInstance().get("haitao_shopping_cart");

        //网页可后退时由本页面处理返回键
        if (getActivity() instanceof ActivityBaseCompat){
            ((ActivityBaseCompat) getActivity()).setOnBackPressedListener(FragmentHtIndex.this);
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    public void onDataLoad() {
        refreshToolbar();
    }

    public void showLoginDialog() {
        // Uses an empty message, so the default prompt text is shown, and passes flag 3 as the
        // SKIP_PAGE extra.
        showLoginDialog("", 3);
    }

    /**
     * 登录弹出框
     */
    public void showLoginDialog(String msg, final int flag) {
        // One listener serves both buttons, and which tells them apart. Cancel only closes the
        // dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // Confirming logs the session out before opening the login screen: the
                        // token is cleared and the messaging connection is dropped.
                        HttpUtils.getHttpUtils().clearUserToken();
                        RongCloudMessageService.disconnectRC();
                        LoginUser setUser = FragmentBase.getLoginUser();
                        // The saved user is cut down to phone number and password only, so the
                        // login screen can prefill them, while every other user field is dropped
                        // from storage.
                        if (setUser != null && setUser.getUser() != null) {
                            User user = new User();
                            user.setMphonenum(setUser.getUser().getMphonenum());
                            user.setPwd(setUser.getUser().getPwd());
                            setUser.setUser(user);
                        }
                        FragmentBase.loginUser = setUser;
                        FragmentBase.saveLoginUser();
                        // Cleared after saving so that the in-memory login state reads as logged
                        // out, while the stored copy keeps the credentials.
                        FragmentBase.loginUser = null;
                        Intent intent = new Intent(getContext(), ActivityLogin.class);
                        intent.putExtra("SKIP_PAGE", flag);
                        startActivity(intent);
                        break;
                }

            }
        };
        // An empty or missing message is replaced by the built-in prompt text below.
        if (StringUtils.isEmpty(msg)){
            msg = "\u9700\u8981\u767b\u5f55\u540e\uff0c\u624d\u80fd\u7ee7\u7eed\u4ee5\u4e0b\u64cd\u4f5c\uff0c\u662f\u5426\u73b0\u5728\u767b\u5f55\uff1f";
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.tips)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, listener)
                .setNegativeButton(R.string.cancel, listener).create();
        // The user must pick a button; tapping outside does not dismiss the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * 刷新标题栏菜单及购物车数量
     */
    private void refreshToolbar() {
        // Skipped while the fragment is hidden, so a hidden page does not take over the shared
        // activity toolbar.
        if (!isHidden()){
            if (((ActivityBaseCompat) getActivity()).toolbar() != null) {
                ((ActivityBaseCompat) getActivity()).inflateMenu(R.menu.menu_fragment_haitao_index);
                AbsToolbar toolbar = ((ActivityBaseCompat) getActivity()).toolbar();
                toolbar.setTitle("\u60e0\u6c11\u6d77\u6dd8");
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                toolbar.setTitleColor(getResources().getColor(R.color.red_text_color));
                toolbar.setNavigationDrawable(R.drawable.ht_index_return_btn);
                MenuItem collectionGoods = toolbar.getMenu().findItem(R.id.shoppingCart);
                MenuItem footMark = toolbar.getMenu().findItem(R.id.orderList);
                cartProvider = (HtIndexCartProvider) MenuItemCompat.getActionProvider(collectionGoods);
                if (cartProvider != null) {
                    cartProvider.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cart and order screens both require login; without it the same login
                            // dialog is shown.
                            if (LoginUtils.isLogin()){
                                Intent toCart = new Intent(getActivity(),ActivityShoppingCart.class);
                                startActivity(toCart);
                            }else {
                                showLoginDialog();
                            }
                        }
                    });
                }
                orderProvider = (HtIndexOrderProvider) MenuItemCompat.getActionProvider(footMark);
                if (orderProvider != null){
                    orderProvider.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginUtils.isLogin()){
                                Intent toOrder = new Intent(getActivity(),ActivityOrdersList.class);
                                startActivity(toOrder);
                            }else {
                                showLoginDialog();
                            }
                        }
                    });
                }
                toolbar.invalidate();
            }
            // Runs even when the activity has no toolbar; the badge is then set only on a provider
            // kept from an earlier call.
            updateCartCount();
        }
    }

    /**
     * 处理海淘页面的自定义协议链接，已处理时返回true
     */
    private boolean handleUrl(String url){
        boolean result = false;
        if (StringUtils.isPPSHProtocol(url,"HAITAO://") || StringUtils.isPPSHProtocol(url,"HAITAO//")){
            if (url.contains("?")) {
                String type = url.substring(0,url.indexOf("?")).toLowerCase();
                String extra = url.substring(url.indexOf("?") + 1);
                // A HAITAO link with an empty query is left for the WebView to load normally.
                if (TextUtils.isEmpty(extra)) {
                    return false;
                } else {
                    // The parameter name and its value are separated by "==", so the first part
                    // must be the expected name and the second holds the payload.
                    String requestParams[] = extra.split("==");
                    switch (type){
                        case "ppsh://haitao//advertisement":
                        case "ppsh://haitao://advertisement":
                            if (requestParams.length > 1) {
                                if (requestParams[0].equals("requestParams")) {
                                    String advertisementUrl = requestParams[1];
                                    String token = StorageUtils.getStringFromInternalStorage("tokenID");
                                    // The stored token is appended only when the ad points to the
                                    // same host as the start page, so other hosts never receive
                                    // it.
                                    if (!TextUtils.isEmpty(token) && isIndexHost(advertisementUrl)) {
                                        advertisementUrl += "?token=" + token;
                                    }
                                    Intent intent = new Intent(getActivity(), ActivityBrowser.class);
                                    intent.putExtra("default_url", advertisementUrl);
                                    startActivity(intent);
                                } else {
                                    return true;
                                }
                            }
                            break;
                        case "ppsh://haitao//togooddetail":
                        case "ppsh://haitao://togooddetail":
                            if (!LoginUtils.isLogin()){
                                showLoginDialog();
                                return true;
                            }
                            if (requestParams.length > 0) {
                                if (requestParams[0].equals("requestParams")) {
                                    // The second part is parsed as JSON holding url, goodId,
                                    // goodName, goodPrice and mainPicture.
                                    JSONObject paramObj = (JSONObject) JsonUtil.json2Object(requestParams[1]);
                                    if (paramObj == null){
                                        return true;
                                    }
                                    String goodsUrl = paramObj.getString("url");
                                    long goodId = paramObj.getLong("goodId");
                                    String goodName = paramObj.getString("goodName");
                                    double goodPrice = paramObj.getDouble("goodPrice");
                                    String mainPic = paramObj.getString("mainPicture");

                                    // A goodId of 0 counts as absent, and the detail url is then
                                    // passed without it.
                                    if (0L != goodId){
                                        goodsUrl = goodsUrl + "?goodId=" + goodId;
                                    }
                                    // A good already in the cart is reused so that its stored
                                    // quantity goes along to the detail screen. The object gets
                                    // the page's latest name, price and picture, but is not put
                                    // back into the map here.
                                    HtOrderGoods goods = goodsCart.get(goodId);
                                    if (goods == null){
                                        goods = new HtOrderGoods();
                                        goods.setGoodsId(goodId);
                                    }
                                    goods.setGoodsName(goodName);
                                    goods.setCountMoney(goodPrice);
                                    goods.setMainPicture(mainPic);
                                    if (webView != null && !TextUtils.isEmpty(goodsUrl)){
                                        Intent toDetail = new Intent(getActivity(), ActivityGoodDetail.class);
                                        toDetail.putExtra("ht_url", goodsUrl);
                                        toDetail.putExtra("ht_goods", goods);
                                        startActivity(toDetail);
                                    }
                                }else {
                                    return false;
                                }
                            }
                            break;
                        case "ppsh://haitao//addgoodtocard":
                        case "ppsh://haitao://addgoodtocard":
                            if (requestParams.length > 0) {
                                if (requestParams[0].equals("goodInfo")) {
                                    JSONObject paramObj = (JSONObject) JsonUtil.json2Object(requestParams[1]);
                                    if (paramObj == null){
                                        return false;
                                    }
                                    long goodId = paramObj.getLong("goodId");
                                    HtOrderGoods goods = goodsCart.get(goodId);
                                    if (goods == null){
                                        goods = new HtOrderGoods();
                                        goods.setGoodsId(goodId);
                                    }
                                    goods.setGoodsName(paramObj.getString("goodName"));
                                    goods.setCountMoney(paramObj.getDouble("goodPrice"));
                                    goods.setMainPicture(paramObj.getString("mainPicture"));
                                    // Adding sets the quantity to 1 rather than adding to it, so
                                    // adding the same good twice still leaves one unit.
                                    goods.setGoodsNum(1);
                                    goodsCart.put(goodId,goods);
                                    // Written back to the cache first, because updateCartCount
                                    // reloads the map from the cache rather than using this field.
                                    CacheManager.sharedInstance().put("haitao_shopping_cart",goodsCart);
                                    updateCartCount();
                                    // Jumping to scale 2 and ending at 1 makes the cart icon swell
                                    // and spring back to normal size through onSpringUpdate.
                                    spring.setCurrentValue(2);
                                    spring.setEndValue(1);
                                }else {
                                    return false;
                                }
                            }
                            break;
                        case "ppsh://haitao//buynow":
                        case "ppsh://haitao://buynow":
                            if (!LoginUtils.isLogin()){
                                showLoginDialog();
                                return true;
                            }
                            if (requestParams.length > 0) {
                                if (requestParams[0].equals("goodInfo")) {
                                    JSONObject paramObj = (JSONObject) JsonUtil.json2Object(requestParams[1]);
                                    if (paramObj == null){
                                        return false;
                                    }
                                    long goodId = paramObj.getLong("goodId");
                                    // For a good already in the cart, its stored name, price and
                                    // picture are kept and only the quantity is reset to 1.
                                    HtOrderGoods goods = goodsCart.get(goodId);
                                    if (goods == null){
                                        goods = new HtOrderGoods();
                                        goods.setGoodsId(goodId);
                                        goods.setGoodsName(paramObj.getString("goodName"));
                                        goods.setCountMoney(paramObj.getDouble("goodPrice"));
                                        goods.setMainPicture(paramObj.getString("mainPicture"));
                                    }
                                    goods.setGoodsNum(1);
                                    goodsCart.put(goodId,goods);
                                    CacheManager.sharedInstance().put("haitao_shopping_cart",goodsCart);
                                    updateCartCount();
                                    List<HtOrderGoods> productList = new ArrayList<>();
                                    double orderMoney = 0L;
                                    // The order covers the whole cart, not just this good. For
                                    // example, goods priced 12.5 and 3 with quantity 1 each give
                                    // an order_amount of "15.50".
                                    for (Long key : goodsCart.keySet()){
                                        HtOrderGoods currGoods = goodsCart.get(key);
                                        productList.add(currGoods);
                                        orderMoney += currGoods.getCountMoney() * currGoods.getGoodsNum();
                                    }
                                    Intent toOrder = new Intent(getContext(), ActivityMakeOrder.class);
                                    toOrder.putExtra("product_list",(Serializable) productList);
                                    toOrder.putExtra("order_amount",String.format("%.2f",orderMoney));
                                    startActivity(toOrder);
                                }else {
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Every recognised HAITAO link with a query is consumed here, including
                    // unknown types, so the WebView never loads them.
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * 判断链接是否与海淘首页同一主机
     */
    private boolean isIndexHost(String url) {
        // Hosts are compared without regard to case. A missing start url, a missing target, or a
        // start url with no host all count as a mismatch.
        String indexUrl = getArguments() != null ? getArguments().getString("ht_index_url") : null;
        if (TextUtils.isEmpty(indexUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri index = Uri.parse(indexUrl);
        Uri target = Uri.parse(url);
        return index.getHost() != null && index.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * Rebuilds the badge from the cached cart by summing the quantities of all goods. For example,
     * quantities 1 and 3 show 4.
     */
    private void updateCartCount(){
        goodsCart = (Map<Long, HtOrderGoods>)CacheManager.sharedInstance().get("haitao_shopping_cart");
        if (goodsCart == null){
            goodsCart = new LinkedHashMap<>();
        }
        // With an empty cart or no provider yet, the badge is left as it was rather than set to 0.
        if (goodsCart.size() > 0 && cartProvider != null){
            int num = 0;
            Collection<HtOrderGoods> goodses = goodsCart.values();
            for (HtOrderGoods goods : goodses){
                num += goods.getGoodsNum();
            }
            cartProvider.setCartGoodCount(num);
        }
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // The spring's value is used directly as the scale, so it moves from 2 toward 1 after each
        // add to the cart.
        float scale = (float) spring.getCurrentValue();
        if (cartProvider != null){
            ViewCompat.setScaleX(cartProvider.getShoppingCartView(), scale);
            ViewCompat.setScaleY(cartProvider.getShoppingCartView(),scale);
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    @Override
    public boolean onNavigationClicked(View view) {
        // The toolbar's navigation button first steps back in web history, and falls back to the
        // base handling only when the page has nothing to go back to.
        if(onBackPressed()){
            return true;
        }
        return super.onNavigationClicked(view);
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // Returns true only after the WebView has gone back; false lets the activity perform its
        // normal back action.
        if (webView != null && webView.canGoBack()){
            webView.goBack();
            result = true;
        }
        return result;
    }
}
