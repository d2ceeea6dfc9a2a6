package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内浏览器使用的 WebView，设置由调用方（WebViewHelper 等）完成。
 */
public class PowerWebView extends WebView {

    public PowerWebView(Context context) {
        super(context);
    }

    public PowerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
