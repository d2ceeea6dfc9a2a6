/*
 * Hosts a full-screen PowerWebView for a payment page and turns the page's navigation into payment
 * results for the rest of the app. onCreate configures the view through initWebSettings and
 * installs the download and navigation handlers. It then loads either the intent's default_url or,
 * for the open_boc_pay_page type, the request_url from the extra_data bundle. Every page start and
 * every link is URL-decoded and passed to handlePayUrl, which posts a PayResultEvent on the
 * default EventBus and closes the screen when it sees a pay protocol URL. Leaving by back or by
 * navigation posts a PAY_BACK event through postPayBackEvent for the same pay type.
 */
package com.talsatec.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.model.eventbus.PayResultEvent;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.ui.customeview.FlowLayout;
import com.talsatec.personal.ui.customeview.PowerWebView;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActivityPayBrowser extends ActivityBaseCompat {

    /**
     * Created in onCreate and set to null in onDestroy, so callbacks that can run later check it
     * for null before use.
     */
    public PowerWebView webView;

    /**
     * Set only for the open_boc_pay_page type; while true, back never walks web history and always
     * leaves the screen.
     */
    private boolean goBackBlocked;
    /**
     * The to_type intent extra, which may be null; it selects the initial page in onCreate and the
     * event that postPayBackEvent sends.
     */
    private String toType;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        webView = new PowerWebView(this);

        // -1 by -1 is MATCH_PARENT in both directions, so the web view fills the whole content
        // area.
        webView.setLayoutParams(new FlowLayout.LayoutParams(-1, -1));

        setContentView(webView);
        // Settings are applied before any loadUrl below, so the cache mode and image loading
        // already hold for the first page.
        initWebSettings();
        toType = getIntent().getStringExtra("to_type");
        String title = getIntent().getStringExtra("default_title");
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        }

        // 加载到webview的下载文件，使用外部浏览器打开
        if (getIntent().getBooleanExtra("download_enabled", true)) {
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none can
            // start, only the exception message is reported and the current page stays.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
                    }
                }
            });
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Undoes the pre-KitKat choice in initWebSettings that holds back images until the
                // page has finished.
                if (webView != null && webView.getSettings() != null && !webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // The page title is used only when need_update_title allows it, and an empty page
                // title keeps the current one.
                if (shouldUpdateTitle() && view != null) {
                    if (!TextUtils.isEmpty(view.getTitle())) {
                        setTitle(view.getTitle());
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                try {
                    // Decoding turns escapes such as %2F back into slashes so handlePayUrl can
                    // find result/; a malformed escape throws IllegalArgumentException, which is
                    // logged, and the undecoded URL is passed on.
                    url = URLDecoder.decode(url, "UTF-8");
                    // For a pay URL, super is skipped because the activity is already finishing.
                    if(handlePayUrl(url)){
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    url = URLDecoder.decode(url, "UTF-8");
                    // Returning true stops the WebView from loading the pay URL itself.
                    if(handlePayUrl(url)){
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时取消加载
            }

        });


        // 是否显示Menu
        if (getIntent().getBooleanExtra("show_menu", false) && !TextUtils.isEmpty(toType)) {
        }

        // 优先使用url，加载页面
        String url = getIntent().getStringExtra("default_url");
        // A non-empty default_url always wins; extra_data is read only when default_url is absent
        // or empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Bundle bundle = getIntent().getBundleExtra("extra_data");
            if (bundle != null && !TextUtils.isEmpty(toType)) {
                switch (toType) {
                    case "open_boc_pay_page":
                        // The bank page is shown without history navigation, so back closes the
                        // screen and reports PAY_BACK.
                        goBackBlocked = true;
                        String boc_request_url = (String) bundle.get("request_url");
                        webView.loadUrl(boc_request_url);
                        break;

                    default:
                        break;
                }
            }
        }

    }


    /**
     * Returns true and finishes the activity for any URL that StringUtils.isPPSHProtocol accepts
     * with "pay", and returns false doing nothing otherwise. The text after the last result/
     * decides the event: a URL ending in result/true posts PAY_SUCCESS, while result/false or
     * result/true?x posts PAY_FAIL, since the suffix must equal true exactly. A pay URL without
     * result/ posts no event but still closes the screen.
     */
    private boolean handlePayUrl(String url){

        boolean intercept = false;

        if(StringUtils.isPPSHProtocol(url, "pay")){

            intercept = true;

            int result = url.lastIndexOf("result/");
            if(result != -1){
                String suffix = url.substring(url.lastIndexOf("result/") + "result/".length());
                if(!TextUtils.isEmpty(suffix) && suffix.equals("true")) {
                    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.BOC_PAY, PayResultEvent.PayStatus.PAY_SUCCESS));
                }else{
                    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.BOC_PAY, PayResultEvent.PayStatus.PAY_FAIL));
                }
            }

            finish();
        }

        return intercept;
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    private void initWebSettings() {
        String dbPath = StorageUtils.getTempCacheDir() + "/webViewCache";

        WebSettings webSettings = webView.getSettings();

        // The cache_mode extra lets the caller choose a WebSettings cache mode; without it,
        // LOAD_DEFAULT is used.
        webSettings.setCacheMode(getIntent().getIntExtra("cache_mode", WebSettings.LOAD_DEFAULT));

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The database and the app cache share one webViewCache directory under the storage temp
        // cache directory.
        webSettings.setDatabasePath(dbPath);

        webSettings.setAppCachePath(dbPath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT > 7) {
            webSettings.setBlockNetworkLoads(false);
        }

        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBlockNetworkImage(false); // 是否显示图片
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true); // 支持缩放

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 低版本先不加载图片，页面加载完成后再加载
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // 使用软件渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 页面是否更新title
     */
    private boolean shouldUpdateTitle() {
        // Defaults to true, so titles follow the page unless the caller passes false.
        return getIntent().getBooleanExtra("need_update_title", true);
    }

    @Override
    protected void onMenuItemSelected(MenuItem item) {
        if (!TextUtils.isEmpty(toType)) {
            switch (toType) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.webView = null;
    }

    @Override
    public void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Web history is walked back only when there is history, back is not blocked and the
        // network is available; in every other case the back event is posted and the screen
        // closes.
        if (webView != null && webView.canGoBack() && !goBackBlocked) {
            if (!NetworkUtil.isNetworkAvaliable()) {
                postPayBackEvent();
                finish();
            } else {
                webView.goBack();
            }
        } else {
            postPayBackEvent();
            finish();
        }
    }

    private void postPayBackEvent(){
        // Only open_boc_pay_page maps to an event; any other or empty type leaves without posting
        // anything.
        if (!TextUtils.isEmpty(toType)) {
            switch (toType) {
                case "open_boc_pay_page":
                    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.BOC_PAY, PayResultEvent.PayStatus.PAY_BACK));
                    break;
                default:
                    break;
            }
        }
    }
}
