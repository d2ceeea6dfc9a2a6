package com.zenbevio.secure.paypage;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener2
  implements TextView.OnEditorActionListener
{
  final BankCardFragment page;
  
  EditorActionListener2(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (6 == actionId)
    {
      this.page.onCardNumberChanged();
      return true;
    }
    if (5 == actionId) {
      this.page.onCardNumberChanged();
    }
    return false;
  }
}
