package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.TitleBar;
import com.zenbevio.secure.util.SessionManager;

public class AgreementPage
  extends BasePage
{
  private CardInfo merchantConfig;
  private String serverApiUrl;
  private WebView webView;
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  
  @Override
  public void onCreate(Bundle savedState)
  {
    setContent(new TitleBar(this.activity));
    setTitleMode(0);
    setTitleText(ResourceTables.Strings.agreementTitle);
    this.webView = ((WebView)findView(ResourceTables.Ids.webView));
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.serverApiUrl = this.activity.getIntent().getStringExtra("server_api_url");
    if ((this.serverApiUrl == null) || (this.serverApiUrl.length() == 0))
    {
      this.merchantConfig = SessionManager.get(this.activity.sessionKey).getCardInfo();
      if (this.merchantConfig.flagPayProduct.equals("1")) {
        this.webView.loadUrl(SessionManager.get(this.activity.sessionKey).serverUrl + "agreement_vp.html");
      } else if (this.merchantConfig.flagPayProduct.equals("2")) {
        this.webView.loadUrl(SessionManager.get(this.activity.sessionKey).serverUrl + "ysqxy.html");
      } else {
        this.webView.loadUrl(SessionManager.get(this.activity.sessionKey).serverUrl + "agreement.html");
      }
    }
    else
    {
      this.webView.loadUrl(this.serverApiUrl);
    }
    this.webView.setWebViewClient(new SslTolerantWebViewClient(this));
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  @Override
  public void onInit() {}
  
  @Override
  public void onResume() {}
  
  @Override
  public void onRestoreState(Bundle savedState) {}
  
  @Override
  public void onStop() {}
}
