package com.zenbevio.secure.paypage;

import android.view.View;

import com.zenbevio.secure.util.UiHelper;

class SecondaryClickListener
  implements View.OnClickListener
{
  final BankCardFragment page;
  
  SecondaryClickListener(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void onClick(View view)
  {
    UiHelper.dismissSafely(this.page.promptDialog);
  }
}
