package com.zenbevio.secure.paypage;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SslTolerantWebViewClient extends WebViewClient
{
    final AgreementPage owner;
    
    SslTolerantWebViewClient(AgreementPage owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        handler.cancel();
    }
    
}
