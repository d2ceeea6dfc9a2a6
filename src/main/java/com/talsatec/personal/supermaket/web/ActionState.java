package com.talsatec.personal.supermaket.web;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talsatec.personal.supermaket.ui.view.MyWebView;

/**
 * 超市网页的 WebChromeClient：页面标题与加载进度
 */
public class ActionState extends WebChromeClient {

    private final Activity activity;
    private final MyWebView webView;

    public ActionState(Activity activity, MyWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100 && activity instanceof com.talsatec.personal.activity.ActivityBaseCompat) {
            ((com.talsatec.personal.activity.ActivityBaseCompat) activity).dissmissLoadingDialog();
        }
    }
}
