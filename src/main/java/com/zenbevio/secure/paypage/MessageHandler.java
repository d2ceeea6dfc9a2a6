package com.zenbevio.secure.paypage;

import android.os.Handler;
import android.os.Message;

class MessageHandler
  extends Handler
{
  final BankCardFragment page;
  
  MessageHandler(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default: 
      return;
    case 1: 
      this.page.updateConfirmButton();
      return;
    case 2: 
      this.page.updateSubmitButton();
    }
  }
}
