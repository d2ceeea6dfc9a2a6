package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextSpacer;
import com.zenbevio.secure.util.UiHelper;

class IdCardWatcher2
  extends SimpleTextWatcher
{
  final BankCardFragment page;
  
  IdCardWatcher2(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    TextSpacer.SpacedText spacedText = new TextSpacer.SpacedText(editable.toString(), this.page.nameEdit.getSelectionStart());
    if ((!UiHelper.isBlank(spacedText.text)) && (spacedText.text.contains("x")) && (spacedText.text.length() < 18))
    {
      this.page.nameEdit.setText(spacedText.text.replaceAll("x", ""));
      this.page.nameEdit.setSelection(spacedText.text.length() - 1);
    }
    if ((!UiHelper.isBlank(spacedText.text)) && (spacedText.text.contains("X")) && (spacedText.text.length() == 18))
    {
      this.page.nameEdit.setText(spacedText.text.replace("X", "x"));
      this.page.nameEdit.setSelection(spacedText.position);
    }
    if ((this.page.nameEdit.isFocused()) && (!UiHelper.isBlank(spacedText.text)) && (spacedText.text.length() == 18)) {
      if ((this.page.idView.getVisibility() == 0) && (!this.page.isFieldFlagSet(6))) {
        this.page.focusView(this.page.expiryDateText);
      } else if ((this.page.cvvView.getVisibility() == 0) && (!this.page.isFieldFlagSet(6))) {
        this.page.focusView(this.page.cvvEdit);
      } else {
        this.page.focusView(this.page.phoneEdit);
      }
    }
    this.page.uiHandler.obtainMessage(1).sendToTarget();
  }
}
