package com.talsatec.personal.supermaket.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;

import com.talsatec.personal.R;
import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.supermaket.ui.view.MyWebView;
import com.talsatec.personal.supermaket.web.ActionState;
import com.talsatec.personal.supermaket.web.JsBridge;
import com.talsatec.personal.supermaket.web.SuperWebViewClient;
import com.talsatec.personal.wigdet.TitleView;

/**
 * 超市板块界面的公共设置：状态栏、标题栏与网页
 */
public class SuperMarketUiUtil {

    public static void setNotifyColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * 界面中 id 为 titleview 的标题栏：背景色、文字色与标题
     */
    public static TitleView setTitle(Activity activity, int bgColorRes, int titleColorRes, String title) {
        TitleView titleView = (TitleView) activity.findViewById(R.id.titleview);
        titleView.setTitleBgColor(ContextCompat.getColor(activity, bgColorRes));
        titleView.setTitleColor(ContextCompat.getColor(activity, titleColorRes));
        titleView.setTitle(title);
        return titleView;
    }

    /**
     * 超市网页：启用 js，页面通过 JSListner 调用客户端
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public static void initWebView(Activity activity, MyWebView webView, LoadingView loadingView, View container) {
        webView.setWebViewClient(new SuperWebViewClient(activity, webView, loadingView, container));
        webView.setWebChromeClient(new ActionState(activity, webView));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.addJavascriptInterface(new JsBridge(activity, webView), "JSListner");
    }
}
