package com.talsatec.personal.supermaket.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.supermaket.ui.view.MyWebView;
import com.talsatec.personal.util.MessageHelper;

/**
 * 超市网页的 WebViewClient：页面内的链接仍在本网页中打开，加载失败时提示
 */
public class SuperWebViewClient extends WebViewClient {

    private final Activity activity;
    private final MyWebView webView;
    private final LoadingView loadingView;
    private final View container;

    public SuperWebViewClient(Activity activity, MyWebView webView, LoadingView loadingView, View container) {
        this.activity = activity;
        this.webView = webView;
        this.loadingView = loadingView;
        this.container = container;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        MessageHelper.getInstance().showToast(activity, "页面加载失败");
    }
}
