package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import java.util.Locale;

import com.zenbevio.secure.resources.ResourceTables;


class CountdownListener3
  implements CountdownTimer.CountdownListener
{
  final BankCardFragment page;
  
  CountdownListener3(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void onFinish()
  {
    this.page.updateConfirmButton();
    this.page.confirmButton.setText(ResourceTables.Strings.resendLabel);
  }
  
  @Override
  public void onTick(long millisUntilFinished)
  {
    this.page.confirmButton.setEnabled(false);
    this.page.confirmButton.setText(String.format(Locale.getDefault(), ResourceTables.Strings.countdownFormat, new Object[] { Long.valueOf(millisUntilFinished / 1000L) }));
  }
}
