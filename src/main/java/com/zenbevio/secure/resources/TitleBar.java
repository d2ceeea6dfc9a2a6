package com.zenbevio.secure.resources;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Layout of the web pages (agreement, help, supported banks): a page-wide WebView under the
 * activity's title.
 */
public class TitleBar extends LinearLayout {

    public TitleBar(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        WebView webView = new WebView(context);
        webView.setId(ResourceTables.Ids.webView);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
