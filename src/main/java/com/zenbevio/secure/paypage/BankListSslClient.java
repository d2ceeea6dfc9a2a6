package com.zenbevio.secure.paypage;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BankListSslClient
  extends WebViewClient
{
  final BankListPage page;
  
  BankListSslClient(BankListPage page)
  {
    this.page = page;
  }
  
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    handler.cancel();
  }
}
