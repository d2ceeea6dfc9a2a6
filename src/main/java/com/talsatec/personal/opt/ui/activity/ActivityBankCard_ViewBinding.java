/*
 * Connects the bank-card payment activity's view fields to the views inside an inflated layout.
 * The constructor looks up each view by its id in `source` and stores it in the matching field of
 * `target`. `unbind` nulls those fields and then drops `target`. The constructor must run first,
 * and `unbind` may run only once after it.
 */
package com.talsatec.personal.opt.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

/**
 * 银行卡支付
 */

public class ActivityBankCard_ViewBinding<T extends ActivityBankCard> implements Unbinder {
  /**
   * Set by the constructor and nulled by `unbind`; a null value is how `unbind` detects that it
   * has already run.
   */
  protected T target;

  /**
   * Runs on the UI thread. Each lookup fails with an error naming the field if the id is not in
   * `source` or the view is not of the stated class, so any layout missing one of these ids cannot
   * be bound.
   */
  @UiThread
  public ActivityBankCard_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names are used only in error messages and must match the fields being
    // assigned.
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderPrice, "field 'mOrderPrice'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_orderNumber, "field 'mOrderNumber'", TextView.class);
    target.mOrderType = Utils.findRequiredViewAsType(source, R.id.tv_orderType, "field 'mOrderType'", TextView.class);
    target.mPayment = Utils.findRequiredViewAsType(source, R.id.ll_payment, "field 'mPayment'", LinearLayout.class);
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.civ_bankIcon, "field 'mBankIcon'", LoadImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bankName, "field 'mBankName'", TextView.class);
    target.mBankCardType = Utils.findRequiredViewAsType(source, R.id.tv_cardType, "field 'mBankCardType'", TextView.class);
    target.mBankCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_bankCardNumber, "field 'mBankCardNumber'", TextView.class);
    target.mChooseBankCard = Utils.findRequiredViewAsType(source, R.id.iv_chooseBankCard, "field 'mChooseBankCard'", ImageView.class);
    target.mSmsVerCode = Utils.findRequiredViewAsType(source, R.id.et_smsVerCode, "field 'mSmsVerCode'", EditText.class);
    target.mGetSmsVerCode = Utils.findRequiredViewAsType(source, R.id.tv_getSmsVerCode, "field 'mGetSmsVerCode'", TextView.class);
    target.mAgreementPaymentProtocol = Utils.findRequiredViewAsType(source, R.id.cb_agreementPaymentProtocol, "field 'mAgreementPaymentProtocol'", CheckBox.class);
    target.mSaveCardNumber = Utils.findRequiredViewAsType(source, R.id.cb_saveCardNumber, "field 'mSaveCardNumber'", CheckBox.class);
    target.mPaymentProtocol = Utils.findRequiredViewAsType(source, R.id.tv_paymentProtocol, "field 'mPaymentProtocol'", TextView.class);
    target.mPaymentTips = Utils.findRequiredViewAsType(source, R.id.tv_paymentTips, "field 'mPaymentTips'", TextView.class);
    target.mConfirmPayment = Utils.findRequiredViewAsType(source, R.id.btn_confirmPayment, "field 'mConfirmPayment'", Button.class);
    target.mCreditCard = Utils.findRequiredViewAsType(source, R.id.ll_creditCard, "field 'mCreditCard'", LinearLayout.class);
    target.mCvv2 = Utils.findRequiredViewAsType(source, R.id.et_cvv2, "field 'mCvv2'", EditText.class);
    target.mExpiryDate = Utils.findRequiredViewAsType(source, R.id.et_expiryDate, "field 'mExpiryDate'", EditText.class);
    target.mCvv2Tips = Utils.findRequiredViewAsType(source, R.id.iv_cvv2Tips, "field 'mCvv2Tips'", LoadImageView.class);
    target.mExpiryDateTips = Utils.findRequiredViewAsType(source, R.id.iv_expiryDateTips, "field 'mExpiryDateTips'", LoadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderPrice = null;
    target.mOrderNumber = null;
    target.mOrderType = null;
    target.mPayment = null;
    target.mBankIcon = null;
    target.mBankName = null;
    target.mBankCardType = null;
    target.mBankCardNumber = null;
    target.mChooseBankCard = null;
    target.mSmsVerCode = null;
    target.mGetSmsVerCode = null;
    target.mAgreementPaymentProtocol = null;
    target.mSaveCardNumber = null;
    target.mPaymentProtocol = null;
    target.mPaymentTips = null;
    target.mConfirmPayment = null;
    target.mCreditCard = null;
    target.mCvv2 = null;
    target.mExpiryDate = null;
    target.mCvv2Tips = null;
    target.mExpiryDateTips = null;

    // Cleared last, after every field is released, so the guard above only trips once all bindings
    // are gone.
    this.target = null;
  }
}
