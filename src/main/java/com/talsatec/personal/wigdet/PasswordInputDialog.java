/*
 * Payment password prompt that shows an operation message and an amount. It reports the entered
 * password to an InputListener once the grid view reaches its maximum length. Each show clears
 * earlier input, and the close icon dismisses the dialog.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

public class PasswordInputDialog extends BaseDialog {

    private ImageView closeImageView;
    private GridPasswordView passwordView;
    private TextView messageView;
    private TextView amountView;

    public PasswordInputDialog(Context context) {
        super(context);
        setContentView(R.layout.fragment_withdraw_pwd_dialog);
        initViews();
    }

    private void initViews() {
        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        passwordView = (GridPasswordView) findViewById(R.id.payPasswordView);
        messageView = (TextView) findViewById(R.id.messageView);
        amountView = (TextView) findViewById(R.id.totalPayPriceView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Intermediate changes are ignored; only a full-length entry triggers inputDone, so the
        // listener receives the complete password, and the dialog stays open until something
        // dismisses it.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangeListener() {
            @Override
            public void onChanged(String password) {

            }

            @Override
            public void onMaxLength(String password) {
                if (inputListener != null) {
                    inputListener.inputDone(password);
                }
            }
        });
    }

    public interface InputListener {
        void inputDone(String pwd);
    }

    private InputListener inputListener;

    public void setOnInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public void setOperateText(String text) {
        messageView.setText(text);
    }

    public void setAmount(String amount) {
        // Prefixes the currency sign, so "12.50" becomes "￥12.50"; the amount is neither formatted
        // nor checked.
        amountView.setText("￥" + amount);
    }

    @Override
    public void show() {
        super.show();
        // Clearing after super.show() means a reopened dialog never displays digits typed in an
        // earlier session.
        passwordView.clearPassword();
    }

    public void showSoftKeyboard() {
        passwordView.forceInputViewGetFocus();
    }
}
