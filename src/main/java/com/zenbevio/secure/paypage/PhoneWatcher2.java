package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextSpacer;
import com.zenbevio.secure.util.UiHelper;

class PhoneWatcher2
  extends SimpleTextWatcher
{
  final BankCardFragment page;
  
  PhoneWatcher2(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    this.page.phoneEdit.removeTextChangedListener(this);
    TextSpacer.SpacedText spacedText = new TextSpacer.SpacedText(editable.toString(), this.page.phoneEdit.getSelectionStart());
    TextSpacer.formatMidGroups(spacedText);
    this.page.phoneEdit.setText(spacedText.text);
    this.page.phoneEdit.setSelection(spacedText.position);
    this.page.phoneEdit.addTextChangedListener(this);
    String text = editable.toString();
    // 11 digits plus two separators
    if ((!UiHelper.isBlank(text)) && (text.length() == 13)) {
      if (this.page.isFieldFlagSet(5)) {
        this.page.focusView(this.page.cvvEdit);
      } else if (this.page.isFieldFlagSet(1)) {
        this.page.focusView(this.page.expiryEdit);
      } else {
        this.page.focusView(this.page.smsEdit);
      }
    }
    this.page.uiHandler.obtainMessage(1).sendToTarget();
  }
}
