package com.zenbevio.secure.paypage;

import android.text.TextUtils;
import android.webkit.WebView;

class WebTitleRunnable implements Runnable {
    final WebPaymentFragment.PageClient host;
    final WebView webView;

    WebTitleRunnable(WebPaymentFragment.PageClient host, WebView webView) {
        // Keeps the owning page so the title can be updated once the web view reports one.
        this.host = host;
        this.webView = webView;
    }

    @Override
    public void run() {
        // An empty or null title leaves the current page title unchanged.
        String webTitle = this.webView.getTitle();
        if (!TextUtils.isEmpty(webTitle)) {
            this.host.outer.setPageTitle(webTitle);
        }

    }
}
