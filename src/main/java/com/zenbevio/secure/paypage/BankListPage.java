package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.TitleBar;
import com.zenbevio.secure.util.SessionManager;

public class BankListPage
  extends BasePage
{
  private WebView webView;
  
  private String buildBankListUrl()
  {
    String oidPartner = "";
    boolean testMode = true;
    ConfigHolder configHolder = SessionManager.get(this.activity.sessionKey);
    String url;
    if (configHolder != null)
    {
      CardInfo cardInfo = configHolder.getCardInfo();
      if (cardInfo != null)
      {
        oidPartner = cardInfo.oidPartner;
        testMode = cardInfo.testMode;
      }
      url = configHolder.serverUrl + "h5/bank_list_notitle.html" + "?pro_id=10" + "&oid_partener=" + oidPartner + "&flag_pay_product=" + (cardInfo != null ? cardInfo.flagPayProduct : "");
    }
    else
    {
      url = "http://test.payservice.example/h5/bank_list_notitle.html" + "?pro_id=10" + "&oid_partener=" + "" + "&flag_pay_product=" + "0";
    }
    return url;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  
  @Override
  public void onCreate(Bundle savedState)
  {
    setContent(new TitleBar(this.activity));
    setTitleMode(0);
    setTitleText(ResourceTables.Strings.bankListTitle);
    this.webView = ((WebView)findView(ResourceTables.Ids.webView));
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.loadUrl(buildBankListUrl());
    this.webView.setWebViewClient(new BankListSslClient(this));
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
