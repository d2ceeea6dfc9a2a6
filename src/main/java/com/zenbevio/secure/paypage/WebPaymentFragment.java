package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.TitleBar;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.UiHelper;

public class WebPaymentFragment extends BasePage
{
    private WebView  webView;
    
    private CardItem bankItem=null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContent(new TitleBar(activity));
        
        bankItem=activity.getIntent().getParcelableExtra("EXTRA_SUPPORT_BANKITEM");
        
        webView = (WebView) findView(ResourceTables.Ids.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        
        setTitleMode(0);
        setTitleText("");
        setProgressVisible(false);
        
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.addJavascriptInterface(new JsBridge(), "mobileclient");
        
        String url = buildUrl();
        webView.loadUrl(url);
    }
    
    private String buildUrl()
    {
        ConfigHolder config = SessionManager.getConfig(activity.sessionKey);
        
        BankConfig bankConfig = config.getBankConfig();
        CardInfo card = config.getCardInfo();
        
        String token = bankConfig != null ? bankConfig.token : "";
        String oid_partner = card != null ? card.oidPartner : "";
        String time = System.currentTimeMillis() + "";
        boolean isTest=true;
        if (card != null) {
        	isTest=card.testMode;
        }
        
        String url = "?token=" + token
                   + "&pro_id=" + "10"
                   + "&oid_partener=" + oid_partner
                   + "&flag_pay_product="+(card != null ? card.flagPayProduct : "")
                   + "&t=" + time;
        
        String hashcode = "";
        if (bankItem != null)
        {
            hashcode = bankItem.bankCode + bankItem.cardType;
            hashcode = "&hashcode=" + hashcode;
            
            String host = config.serverUrl;
            url = host + "h5/bank_list_notitle.html" + url + hashcode;
        }
        else
        {
        	if (card.flagPayProduct.equals("1")) {
        		url = config.serverUrl + "about.html" + url + hashcode;
			}else {
				String host = config.serverUrl;
				url = host + "h5/more.html" + url + hashcode;
			}
        }
        return url;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean processed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            processed = true;
            webView.goBack();
        }
        return processed;
    }
    
    class JsBridge
    {
        @JavascriptInterface
        public void forward(String action)
        {
            if (action.equals("cardmanager"))
            {
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.putExtra("activity_proxy", "BankCardManager");
                
                startPage(intent);
            }
        }
    }
    
    class ChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result)
        {
            boolean empty = TextUtils.isEmpty(message);
            if (!empty)
            {
                UiHelper.showToast(activity, message, Toast.LENGTH_SHORT);
            }
            return super.onJsAlert(view, url, message, result);
        }
    }
    
    /** shows the web page's title as the page title */
    void setPageTitle(String title)
    {
        setTitleText(title);
    }
    
    class PageClient extends WebViewClient
    {
        final WebPaymentFragment outer = WebPaymentFragment.this;
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            view.post(new WebTitleRunnable(this, view));
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error)
        {
            handler.cancel();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean inPhone = url.contains("tel");
            Intent intent = null;
            if (!inPhone)
            {
                webView.loadUrl(url);
            }
            else
            {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startPage(intent);
            }
            return true;
        }
    }
    
    @Override
    public void onInit()
    {
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
    
    @Override
    public void onResume()
    {
    }
    
    @Override
    public void onRestoreState(Bundle savedInstanceState)
    {
    }
    
    @Override
    public void onStop()
    {
    }
    
    @Override
    public void hideProgress()
    {
        if (webView != null
                && webView.canGoBack()
                && !webView.getUrl().contains("more.html"))
        {
            webView.goBack();
        }
        else
        {
            finishPage();
        }
    }
    
}
