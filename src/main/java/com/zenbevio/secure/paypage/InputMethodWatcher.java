package com.zenbevio.secure.paypage;

import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

class InputMethodWatcher
  extends SimpleTextWatcher
{
  final BankCardFragment page;
  
  InputMethodWatcher(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    if ((this.page.cvvView.getVisibility() == 0) && (this.page.isFieldFlagSet(6))) {
      this.page.focusView(this.page.smsEdit);
    } else if (this.page.cvvView.getVisibility() == 0) {
      this.page.focusView(this.page.cvvEdit);
    } else {
      this.page.focusView(this.page.phoneEdit);
    }
    ((InputMethodManager)this.page.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
  }
}
