/*
 * Hosts the supermarket category page in a WebView, loaded from the supermarket server with query
 * data from H5DataUtil. onActivityCreated finds the view, builds a loading view whose callback
 * reloads the same address, configures the WebView, and then loads the page. The lifecycle
 * overrides pass resume and pause on to the WebView.
 */
package com.talsatec.personal.supermaket.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.supermaket.web.ActionState;
import com.talsatec.personal.supermaket.web.JsBridge;
import com.talsatec.personal.supermaket.web.SuperWebViewClient;
import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.supermaket.ui.view.MyWebView;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.IAction;

/**
 * 分类页面
 */
public class FragmentSuperCategory extends FragmentBaseCompat {

    private MyWebView webView;
    private RelativeLayout rootView;
    LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_supermarket_main, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (MyWebView) rootView.findViewById(R.id.wb_supermarket);
        // The loading view's retry reloads the same page address with fresh H5 data.
        loadingView = new LoadingView(getActivity(), new IAction.ActionCallback() {
            @Override
            public void callback(String flag) {
                //重新加载页面
                webView.loadUrl(ServerConfig.sharedInstance().superMarketServer() + "/ppsh_cs/supermarket/classifiedHome.html?" + H5DataUtil.getH5Data());
            }
        });
        // Settings must be in place before the first load.
        initWebView();
        webView.loadUrl(ServerConfig.sharedInstance().superMarketServer() + "/ppsh_cs/supermarket/classifiedHome.html?" + H5DataUtil.getH5Data());
    }

    @SuppressLint({"JavascriptInterface", "NewApi"})
    public void initWebView() {
        // Downloads leave the WebView: the URL goes to whatever app handles ACTION_VIEW.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //调用系统自带浏览器打开下载
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        // SuperWebViewClient handles page loading with the loading view and root layout;
        // ActionState is the chrome client.
        webView.setWebViewClient(new SuperWebViewClient(getActivity(), webView, loadingView, rootView));
        webView.setWebChromeClient(new ActionState(getActivity(), webView));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        // Pages call the bridge under the name JSListner, which works only because JavaScript is
        // enabled just above.
        webView.addJavascriptInterface(new JsBridge(getActivity(), webView), "JSListner");//添加js监听 这样html就能调用客户端
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置文本编码
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);//打开插件
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);//启用或禁用DOM存储API。设置这个是用于HTML5 本地存储可用。
        settings.setDatabaseEnabled(true);//启用或禁用数据库。设置这个是用于HTML5 本地存储可用。
        // The database and app caches share one directory under the storage root.
        String cacheDirPath = StorageUtils.getRootPath() + "webCache/";
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath); //设置 Application Caches 缓存目录
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);//启用或禁用内置缩放机制  就是显示放大缩小
        // setMixedContentMode exists from API 21; there, insecure content on secure pages is
        // refused.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle so the page pauses and resumes with the fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }
}
