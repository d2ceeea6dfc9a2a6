package com.zenbevio.secure.paypage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenbevio.secure.request.PayRequest;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PayResult;

class PayResultCallback
  extends PayRequest
{
  final BankCardFragment page;
  final String extra;
  
  PayResultCallback(BankCardFragment page, Context context, ConfigHolder configHolder, String message, CardItem cardItem, String extra)
  {
    super(context, configHolder, message, cardItem);
    this.page = page;
    this.extra = extra;
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public void onSuccess(JSONObject response)
  {
    if (this.extra.length() > 0)
    {
      JSONObject result = new JSONObject();
      try
      {
        result.put("ret_code", response.optString("ret_code", ""));
        result.put("ret_msg", response.optString("ret_msg", ""));
        result.put("sign_type", response.optString("partner_sign_type", ""));
        result.put("sign", response.optString("partner_sign", ""));
        result.put("oid_partner", response.optString("oid_partner", ""));
        result.put("user_id", response.optString("user_id", ""));
        result.put("result_sign", response.optString("result_sign", ""));
        result.put("no_agree", response.optString("no_agree", ""));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      this.payCallback.onResult(new PayResult(result.toString()));
    }
  }
  
  @Override
  public void onResponse(JSONObject response, String retCode, String retMessage)
  {
    // a return code ending in 888888 is handled as a cancel
    if (retCode.endsWith("888888")) {
      onCancel();
    } else if (response.optString("binary_help", "").indexOf("1") >= 0) {
      onBinaryHelp(response);
    } else {
      this.page.showRetMessage(response);
    }
  }
  
  @Override
  public void onBinaryHelp(JSONObject response)
  {
    this.page.showCardHints(response.optString("binary_help", ""));
  }
}
