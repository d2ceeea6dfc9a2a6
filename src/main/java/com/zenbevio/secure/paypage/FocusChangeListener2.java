package com.zenbevio.secure.paypage;

import android.view.View;

class FocusChangeListener2
  implements View.OnFocusChangeListener
{
  final BankCardFragment page;
  
  FocusChangeListener2(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    this.page.showDatePicker();
  }
}
