/*
 * A password dialog for an offline cash payment: it shows a formatted total, collects a
 * six-character code from a GridPasswordView and hands the stored code to the positive listener.
 * The confirm button is enabled only while six characters are entered, and the stored code is
 * cleared on dismiss so each showing starts empty.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

public class DialogInputOfflineCashPayPwd extends BaseDialog {

    @BindView(R.id.paymentTotalMoney)
    TextView paymentTotalMoney;
    @BindView(R.id.password)
    GridPasswordView mPasswordView;
    @BindView(R.id.btnPositive)
    Button btnPositive;

    private PositiveButtonListener positiveListener;
    private NegativeButtonListener negativeListener;

    /**
     * Holds the code only once onMaxLength fires; it is what the positive button passes on.
     */
    private String password = "";
    private Context context;

    public DialogInputOfflineCashPayPwd(Context context, PositiveButtonListener positiveListener, NegativeButtonListener negativeListener) {
        super(context);
        this.context = context;
        // passwordListener, a field initialiser, is already assigned when init registers it, since
        // field initialisers run before the rest of the constructor body.
        init();
        setOnPostitiveButtonClickListener(positiveListener);
        setOnNegativeButtonClickListener(negativeListener);
    }

    private void init() {
        setContentView(R.layout.dialog_input_offline_cash_pay_pwd_layout);

        // Binding needs the content view set first, since views are looked up in the dialog's
        // window.
        ButterKnife.bind(this, this);

        mPasswordView.setOnPasswordChangedListener(passwordListener);

    }

    GridPasswordView.PasswordChangeListener passwordListener = new GridPasswordView.PasswordChangeListener() {
        @Override
        public void onMaxLength(String psw) {
            password = psw;
        }

        @Override
        public void onChanged(String psw) {
            // Button state follows the live length, e.g. five characters grey it out and disable
            // it, six enable it with white text.
            if (psw.length() != 6) {
                btnPositive.setEnabled(false);
                btnPositive.setTextColor(Color.GRAY);
            } else {
                btnPositive.setEnabled(true);
                btnPositive.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    };

    public void setOnPostitiveButtonClickListener(PositiveButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setOnNegativeButtonClickListener(NegativeButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @OnClick({R.id.btnPositive, R.id.btnNegative})
    public void onClickByButterknife(View view) {
        switch (view.getId()) {
            case R.id.btnPositive:
                if (positiveListener != null) {
                    // Passes the code stored by onMaxLength, or an empty string if none was stored
                    // since the last dismiss.
                    positiveListener.onPositiveButtonClick(password);
                }
                break;
            case R.id.btnNegative:
                if (negativeListener != null) {
                    negativeListener.oNegativeButtonClick();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        if (mPasswordView != null) {
            // The entry is cleared on every show; the button is then disabled unless a
            // six-character code is still stored.
            mPasswordView.clearPassword();
        }

        if (password.length() != 6) {
            btnPositive.setEnabled(false);
            btnPositive.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        password = "";
    }

    public void setDataToDialog(double totalAmount) {
        paymentTotalMoney.setText(StringUtils.formatAmount(totalAmount, 2));
    }

    public interface PositiveButtonListener {
        public void onPositiveButtonClick(String password);
    }

    public interface NegativeButtonListener {
        public void oNegativeButtonClick();
    }
}
