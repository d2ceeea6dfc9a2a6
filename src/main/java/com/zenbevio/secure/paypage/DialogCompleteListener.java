package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import com.zenbevio.secure.widget.dialog.CardDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeCancelDialog;


class DialogCompleteListener
        implements CardDialog.CompleteListener
{
    final PaymentCallback owner;
    
    DialogCompleteListener(PaymentCallback owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onCancel()
    {
        owner.owner.payType = "0";
    }
    
    @Override
    public void onComplete()
    {
        CountdownTimer.getTimeCount(3).start();
        owner.owner.loadingDialog = new SmsCodeCancelDialog(
                owner.owner.activity, owner.config,
                owner.bankItem, owner.config.getBankConfig().phone, "");
        owner.owner.loadingDialog.setCompleteStatus("1");
        owner.owner.loadingDialog.show();
        owner.owner.payType = "1";
    }
    
}
