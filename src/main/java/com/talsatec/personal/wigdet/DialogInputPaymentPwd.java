/*
 * A payment dialog in which the user picks one of two balances to pay from and enters a
 * six-character password. setDataToDialog supplies the balances and the amount; a click on a
 * balance row or radio selects it only when that balance covers the amount. The confirm button
 * passes the stored password with the chosen pay type. The password view's listener enables that
 * button at six characters, and dismiss clears the password, balances, amount and choice so the
 * next showing starts fresh.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.model.UserPurseInfo;
import com.talsatec.personal.wigdet.payment.GridPasswordView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DialogInputPaymentPwd extends BaseDialog {
    @BindView(R.id.dialog_input_payment_pwd_image)
    ImageView inputPaymentPwdImage;

    @BindView(R.id.profitContainer)
    RelativeLayout profitContainer;

    @BindView(R.id.refundContainer)
    RelativeLayout refundContainer;

    @BindView(R.id.payPriceTextView)
    TextView payPriceTextView;

    @BindView(R.id.profitMoneyTextView)
    TextView profitMoneyTextView;

    @BindView(R.id.refundMoneyTextView)
    TextView refundMoneyTextView;

    @BindView(R.id.password)
    GridPasswordView mPasswordView;

    @BindView(R.id.btnPositive)
    Button btnPositive;

    @BindView(R.id.profitRadioButton)
    RadioButton profitRadioButton;

    @BindView(R.id.refundRadioButton)
    RadioButton refundRadioButton;

    private PositiveButtonListener positiveListener;
    private NegativeButtonListener negativeListener;

    /**
     * Null until setDataToDialog accepts data, and again after dismiss; while null the balance
     * clicks do nothing.
     */
    private UserPurseInfo purseInfo;
    private double payAmount;
    private String password = "";
    /**
     * The two pay type values handed to the positive listener; this dialog only stores and passes
     * them on.
     */
    private final int profitPayType = 3;
    private final int refundPayType = 5;
    /**
     * -1 means no balance chosen yet; the confirm button refuses to continue while it holds this
     * value.
     */
    private int payType = -1;
    private Context context;

    public DialogInputPaymentPwd(Context context, PositiveButtonListener positiveListener, NegativeButtonListener negativeListener) {
        super(context);
        this.context = context;
        init();
        setOnPostitiveButtonClickListener(positiveListener);
        setOnNegativeButtonClickListener(negativeListener);
    }

    private void init() {
        setContentView(R.layout.dialog_input_payment_pwd_layout);

        ButterKnife.bind(this, this);

        // Only the look of the profit option is set here; payType stays -1 until a balance row or
        // radio is clicked.
        profitRadioButton.setChecked(true);
        profitRadioButton.setTextColor(context.getResources().getColor(R.color.red_text_color));
        profitMoneyTextView.setTextColor(context.getResources().getColor(R.color.red_text_color));

        refundRadioButton.setChecked(false);
        refundRadioButton.setTextColor(context.getResources().getColor(R.color.common_black_color));
        refundMoneyTextView.setTextColor(context.getResources().getColor(R.color.common_black_color));

        // passwordListener is a field initialiser, so it is already assigned when this runs from
        // the constructor.
        mPasswordView.setOnPasswordChangedListener(passwordListener);

        ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.ic_launcher),
                inputPaymentPwdImage, ImageUtils.getDisplayImageOptions());
    }

    GridPasswordView.PasswordChangeListener passwordListener = new GridPasswordView.PasswordChangeListener() {
        @Override
        public void onMaxLength(String psw) {
            // The stored password changes only when the full length is reached, so it is what the
            // positive button sends.
            password = psw;
        }

        @Override
        public void onChanged(String psw) {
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

    @OnClick({R.id.btnPositive,
            R.id.btnNegative,
            R.id.profitContainer,
            R.id.profitRadioButton,
            R.id.refundContainer,
            R.id.refundRadioButton})
    public void onClickByButterknife(View view) {
        switch (view.getId()) {
            case R.id.btnPositive:
                // A toast is shown and the listener is not called.
                if (payType == -1) {
                    MessageHelper.getInstance().showToast(context, "请选择支付方式!");
                } else {
                    if (positiveListener != null) {
                        positiveListener.onPositiveButtonClick(password, payType);
                    }
                }
                break;
            case R.id.btnNegative:
                if (negativeListener != null) {
                    negativeListener.oNegativeButtonClick();
                }
                break;
            case R.id.profitContainer:
            case R.id.profitRadioButton:
                if (purseInfo != null) {
                    // Example: a getRunSubTotalAmount of 50 against an amount of 80 shows a toast
                    // and unchecks the radio, leaving payType at any earlier choice.
                    if (purseInfo.getRunSubTotalAmount() < payAmount) {
                        MessageHelper.getInstance().showToast(context, "分润余额不足");
                        profitRadioButton.setChecked(false);
                    } else {
                        // Choosing profit turns its texts red and the refund option's texts black,
                        // keeping one option marked at a time.
                        payType = profitPayType;
                        profitRadioButton.setChecked(true);
                        profitRadioButton.setTextColor(context.getResources().getColor(R.color.red_text_color));
                        profitMoneyTextView.setTextColor(context.getResources().getColor(R.color.red_text_color));

                        refundRadioButton.setChecked(false);
                        refundRadioButton.setTextColor(context.getResources().getColor(R.color.common_black_color));
                        refundMoneyTextView.setTextColor(context.getResources().getColor(R.color.common_black_color));
                    }
                }
                break;
            case R.id.refundContainer:
            case R.id.refundRadioButton:
                if (purseInfo != null) {
                    // Same check against the refund balance; e.g. a balance of 100 covers 80 and
                    // selects refund.
                    if (purseInfo.getReimburseTotalAmount() < payAmount) {
                        MessageHelper.getInstance().showToast(context, "现金退款余额不足");
                        refundRadioButton.setChecked(false);
                    } else {
                        payType = refundPayType;

                        profitRadioButton.setChecked(false);
                        profitRadioButton.setTextColor(context.getResources().getColor(R.color.common_black_color));
                        profitMoneyTextView.setTextColor(context.getResources().getColor(R.color.common_black_color));

                        refundRadioButton.setChecked(true);
                        refundRadioButton.setTextColor(context.getResources().getColor(R.color.red_text_color));
                        refundMoneyTextView.setTextColor(context.getResources().getColor(R.color.red_text_color));
                    }
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        if (mPasswordView != null) {
            // The entry is cleared each time the dialog shows; the button is disabled unless a
            // six-character password is still stored.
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

        // Resetting these means a new showing needs setDataToDialog again before any balance can
        // be chosen.
        purseInfo = null;
        payAmount = 0.0;
        payType = -1;
    }

    public void setDataToDialog(UserPurseInfo userPurseInfo, double payAmount) {
        // Null data or a negative amount is ignored and leaves the previous state as it was.
        if (userPurseInfo == null || payAmount < 0) {
            return;
        }
        this.purseInfo = userPurseInfo;
        this.payAmount = payAmount;

        // All three amounts are rendered as HTML so the cents appear in small text.
        profitMoneyTextView.setText(Html.fromHtml(formatAmountHtml(userPurseInfo.getRunSubTotalAmount())));
        refundMoneyTextView.setText(Html.fromHtml(formatAmountHtml(userPurseInfo.getReimburseTotalAmount())));

        payPriceTextView.setText(Html.fromHtml(formatAmountHtml(payAmount)));

        // Both options are unchecked and black after new data; payType is not changed here.
        profitRadioButton.setTextColor(context.getResources().getColor(R.color.common_black_color));
        profitRadioButton.setChecked(false);
        profitMoneyTextView.setTextColor(context.getResources().getColor(R.color.common_black_color));

        refundRadioButton.setTextColor(context.getResources().getColor(R.color.common_black_color));
        refundRadioButton.setChecked(false);
        refundMoneyTextView.setTextColor(context.getResources().getColor(R.color.common_black_color));

        // When neither balance covers the amount, password entry is turned off; otherwise it is
        // turned back on.
        if (userPurseInfo.getRunSubTotalAmount() < payAmount && userPurseInfo.getReimburseTotalAmount() < payAmount) {
            mPasswordView.setEnabled(false);
        } else {
            mPasswordView.setEnabled(true);
        }
    }

    private String formatAmountHtml(double amount) {
        // The regex [.] splits on a literal dot; a formatted "12.30" becomes
        // ¥12<small>.30</small>.
        String[] amountText = StringUtils.formatAmount(amount, 2).split("[.]");
        String amountHtml;
        if (amountText.length > 1) {
            amountHtml = "¥" + amountText[0] + "<small>." + amountText[1] + "</small>";
        } else {
            // Without a dot in the formatted text, the raw amount is used with a small .00
            // appended.
            amountHtml = "¥" + amount + "<small>.00</small>";
        }
        return amountHtml;
    }

    public interface PositiveButtonListener {
        /**
         * Receives the stored password and the chosen pay type, never -1, since the button check
         * blocks that case.
         */
        public void onPositiveButtonClick(String password, int payType);
    }

    public interface NegativeButtonListener {
        public void oNegativeButtonClick();
    }
}
