package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextSpacer;

class CardNumberWatcher3
  extends SimpleTextWatcher
{
  final BankCardFragment page;
  
  CardNumberWatcher3(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    this.page.cardNumberEdit.removeTextChangedListener(this);
    TextSpacer.SpacedText spacedText = new TextSpacer.SpacedText(editable.toString(), this.page.cardNumberEdit.getSelectionStart());
    TextSpacer.formatShortGroups(spacedText);
    this.page.cardNumberEdit.setText(spacedText.text);
    this.page.cardNumberEdit.setSelection(spacedText.position);
    this.page.cardNumberEdit.addTextChangedListener(this);
    this.page.onResume2();
  }
}
