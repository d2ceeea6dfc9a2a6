/*
 * Shows the payment service agreement in a WebView under a white toolbar. It loads the static url
 * when that is set, and otherwise the app website path appended to the current server domain. A
 * custom WebViewClient shows the loading dialog while each page loads and keeps followed links
 * inside this WebView.
 */
package com.talsatec.personal.opt.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.util.StringUtils;

/**
 * 支付服务协议
 */
public class ActivityPaymentProtocol extends ActivityBaseCompat{

    private WebView webView;

    /**
     * Because it is static, whatever value was last assigned before onCreate decides which page
     * opens; null or empty selects the default site.
     */
    public static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_protocol);

        toolbar().setBackgroundColor(Color.WHITE);
        toolbar().setTitleColor(Color.BLACK);
        toolbar().setTitle("支付服务协议");
        toolbar().setNavigationDrawable(R.drawable.arrow_black);

        webView = (WebView) findViewById(R.id.wv_webView);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocusFromTouch();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The loading dialog is shown on every page start and dismissed on every finish, including
        // pages reached by following links.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dissmissLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if(StringUtils.isEmpty(url)) {
            webView.loadUrl(ServerConfig.sharedInstance().currServDomainName() + getString(R.string.appWebSite));
        }else{
            webView.loadUrl(url);
        }
    }

}
