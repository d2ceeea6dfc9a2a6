package com.talsatec.personal.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 通用设置
 */
public class WebViewHelper {

    /**
     * @param cacheMode WebSettings.LOAD_DEFAULT、LOAD_NO_CACHE 等
     */
    public static void initWebView(WebView webView, int cacheMode) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(cacheMode);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
