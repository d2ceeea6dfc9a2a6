package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

class CvvWatcher2
  extends SimpleTextWatcher
{
  final BankCardFragment page;
  
  CvvWatcher2(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    String text = editable.toString();
    if ((!UiHelper.isBlank(text)) && (text.length() == 3)) {
      if (this.page.isFieldFlagSet(6)) {
        this.page.showDatePicker();
      } else {
        this.page.focusView(this.page.phoneEdit);
      }
    }
    this.page.uiHandler.obtainMessage(1).sendToTarget();
  }
}
