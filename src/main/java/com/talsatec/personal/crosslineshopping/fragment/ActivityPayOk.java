package com.talsatec.personal.crosslineshopping.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;

/**
 * 海淘订单支付成功页（FragmentPaymentMode 支付成功后关闭支付页并打开本页）
 */
public class ActivityPayOk extends ActivityBaseCompat implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ok);
        setTitle("支付成功");

        Button finishButton = (Button) findViewById(R.id.payOkFinishBtn);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payOkFinishBtn:
                finish();
                break;
        }
    }
}
