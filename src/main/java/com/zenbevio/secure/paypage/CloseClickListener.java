package com.zenbevio.secure.paypage;

import android.view.View;

import com.zenbevio.secure.util.UiHelper;

class CloseClickListener
  implements View.OnClickListener
{
  final BankCardFragment page;
  
  CloseClickListener(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void onClick(View view)
  {
    UiHelper.dismissSafely(this.page.messageDialog);
    this.page.smsCountdown.finish();
  }
}
