/*
 * Collects a line of text from the user. The send button passes non-empty input, together with
 * this dialog, to a SendMessageListener, while empty input shows the hint text as a toast. The
 * close button dismisses the dialog; sending does not, so the listener decides when to close.
 */
package com.talsatec.personal.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsatec.personal.R;
import com.talsatec.personal.util.MessageHelper;

public class LoadingDialog extends BaseDialog implements View.OnClickListener {

    private EditText inputView;
    private SendMessageListener sendListener;
    private String hintText;

    public LoadingDialog(Context context, String hintText, SendMessageListener sendListener) {
        super(context);
        // hintText must be stored before initViews, which puts it on the input field as its hint.
        this.hintText = hintText;
        setOnSendMessageOnClickListener(sendListener);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_input_refund_reason_layout);
        View view = findViewById(R.id.refund_reason_close_btn);
        view.setOnClickListener(this);
        inputView = (EditText) findViewById(R.id.inputRefundReasonView);
        inputView.setHint(hintText);
        findViewById(R.id.sendMessageBtn).setOnClickListener(this);
    }

    public interface SendMessageListener {
        void onSendMessageOnClick(Dialog dialog, String message);
    }

    public void setOnSendMessageOnClickListener(SendMessageListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_reason_close_btn:
                dismiss();
                break;
            case R.id.sendMessageBtn:
                // Without a listener the send button does nothing at all, not even the empty-input
                // toast.
                if (sendListener != null) {
                    String orderSn = inputView.getText().toString();
                    if (TextUtils.isEmpty(orderSn)) {
                        // Empty input: show the hint text as a toast instead of sending
                        MessageHelper.getInstance().showToast(getContext(), hintText);
                    } else {
                        sendListener.onSendMessageOnClick(LoadingDialog.this, orderSn);
                    }
                }
                break;
            default:
                break;
        }
    }
}
