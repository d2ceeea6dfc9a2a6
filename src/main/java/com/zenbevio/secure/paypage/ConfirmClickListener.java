package com.zenbevio.secure.paypage;

import android.view.View;

import org.json.JSONObject;

import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiHelper;

class ConfirmClickListener
  implements View.OnClickListener
{
  final BankCardFragment page;
  final JSONObject result;
  
  ConfirmClickListener(BankCardFragment page, JSONObject result)
  {
    this.page = page;
    this.result = result;
  }
  
  @Override
  public void onClick(View view)
  {
    UiHelper.dismissSafely(this.page.messageDialog);
    if (this.page.payOrder != null) {
      this.page.payOrder.onResult(new PayResult(this.result.toString()));
    }
    this.page.smsCountdown.finish();
  }
}
