package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BasePayCallback;

import com.zenbevio.secure.widget.dialog.CardDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeCancelDialog;

import org.json.JSONObject;

class PaymentCallback
        extends BasePayCallback
{
    final PaymentFlow owner;
    
    final PageConfig  bankItem;
    
    PaymentCallback(PaymentFlow owner, Context context, ConfigHolder config,
                    PageConfig info, String idnoName, boolean fastpay,
                    PageConfig bankItem)
    {
        super(context, config, info, idnoName, fastpay);
        this.owner = owner;
        this.bankItem = bankItem;
    }
    
    @Override
    public void onSmsRequired()
    {
        CountdownTimer.getTimeCount(3).start();
        if (owner.loadingDialog != null
                && owner.loadingDialog.isShowing())
        {
            owner.loadingDialog.dismiss();
        }
        owner.loadingDialog = new SmsCodeCancelDialog(owner.activity, config, bankItem,
                config.getBankConfig().phone, "");
        owner.loadingDialog.show();
    }
    
    @Override
    public void onPaySuccess(PayResult result)
    {
        config.setPayResult(result);
    }
    
    @Override
    public void onPayFailure(PayResult result, String rt4, String message)
    {
        Intent intent = new Intent(owner.activity,
                BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        
        intent.putExtra("PAY_RESULT_RETCODE", rt4);
        intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        
        intent.putExtras(bundle);
        owner.startPage(intent);
    }
    
    @Override
    public void onOpenUrl(String url)
    {
        
    }
    
    @Override
    public void onAddPayInfo(JSONObject data)
    {
        owner.confirmDialog = new CardDialog(context, config, bankItem, config.getBankConfig().phone,
                "", data.optString("add_pay_para"));
        owner.confirmDialog.show();
        owner.confirmDialog.setExitSDK(true);
        owner.confirmDialog.setCompleteListner(new DialogCompleteListener(this));
    }
    
}
