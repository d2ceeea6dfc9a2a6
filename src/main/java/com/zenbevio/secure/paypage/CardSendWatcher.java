package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class CardSendWatcher
  extends SimpleTextWatcher
{
  final BankCardFragment page;
  
  CardSendWatcher(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    this.page.uiHandler.obtainMessage(1).sendToTarget();
  }
}
