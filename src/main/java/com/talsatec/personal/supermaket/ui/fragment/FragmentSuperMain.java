/*
 * Hosts the supermarket home page in a WebView, using the same layout as the category page and
 * delegating WebView setup to SuperMarketUiUtil.
 */
package com.talsatec.personal.supermaket.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.supermaket.ui.view.LoadingView;
import com.talsatec.personal.supermaket.ui.view.MyWebView;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.IAction;
import com.talsatec.personal.supermaket.util.SuperMarketUiUtil;

/**
 * 首页页面
 */
public class FragmentSuperMain extends FragmentBaseCompat {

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
        // Its retry callback reloads the home page address with fresh H5 data.
        loadingView = new LoadingView(getActivity(), new IAction.ActionCallback() {
            @Override
            public void callback(String flag) {
                //重新加载页面
                webView.loadUrl(ServerConfig.sharedInstance().superMarketServer() + "/ppsh_cs/supermarket/index.html?" + H5DataUtil.getH5Data());
            }
        });
        // The WebView is configured before the first load.
        SuperMarketUiUtil.initWebView(getActivity(), webView, loadingView, rootView);
        webView.loadUrl(ServerConfig.sharedInstance().superMarketServer() + "/ppsh_cs/supermarket/index.html?" + H5DataUtil.getH5Data());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume are passed on to the WebView.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }
}
