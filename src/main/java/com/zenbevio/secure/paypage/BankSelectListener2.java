package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.dialog.IdTypeDialog;

class BankSelectListener2
  implements IdTypeDialog.IdTypeSelectListener
{
  final BankCardFragment page;
  
  BankSelectListener2(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void onSelect(String[] selection)
  {
    this.page.cardType = selection[0];
    this.page.hintText.setText(selection[1]);
  }
}
