/*
 * Wires a payment-password dialog's views to its fields and sends clicks on six views to the
 * dialog's onClickByButterknife. The constructor looks up each view under the given source view
 * and casts it to the field's type. For each clickable view it keeps the view in a private field
 * and attaches a DebouncingOnClickListener, so rapid repeat taps are dropped. unbind reverses
 * this: it nulls the dialog's fields, detaches the listeners and drops the held views, and it may
 * run only once per instance.
 */
package com.talsatec.personal.wigdet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

public class DialogInputPaymentPwd_ViewBinding<T extends DialogInputPaymentPwd> implements Unbinder {
  /**
   * Dialog whose fields are filled in; it is set to null at the end of unbind, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here so unbind can remove their listeners; the dialog's own fields do
   * not cover btnNegative.
   */
  private View profitContainerView;

  private View refundContainerView;

  private View profitRadioButtonView;

  private View refundRadioButtonView;

  private View btnPositiveView;

  private View btnNegativeView;

  @UiThread
  public DialogInputPaymentPwd_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the id is absent
    // under source, so a layout missing any of these views fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.profitContainer, "field 'profitContainer' and method 'onClickByButterknife'");
    // castView fails the same way if the found view is not a RelativeLayout.
    target.profitContainer = Utils.castView(view, R.id.profitContainer, "field 'profitContainer'", RelativeLayout.class);
    profitContainerView = view;
    // Every listener in this constructor calls the same method, so the dialog must tell the views
    // apart by the passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterknife(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refundContainer, "field 'refundContainer' and method 'onClickByButterknife'");
    target.refundContainer = Utils.castView(view, R.id.refundContainer, "field 'refundContainer'", RelativeLayout.class);
    refundContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterknife(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profitRadioButton, "field 'profitRadioButton' and method 'onClickByButterknife'");
    target.profitRadioButton = Utils.castView(view, R.id.profitRadioButton, "field 'profitRadioButton'", RadioButton.class);
    profitRadioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterknife(p0);
      }
    });
    // Display-only views get a field but no listener.
    target.profitMoneyTextView = Utils.findRequiredViewAsType(source, R.id.profitMoneyTextView, "field 'profitMoneyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refundRadioButton, "field 'refundRadioButton' and method 'onClickByButterknife'");
    target.refundRadioButton = Utils.castView(view, R.id.refundRadioButton, "field 'refundRadioButton'", RadioButton.class);
    refundRadioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterknife(p0);
      }
    });
    target.refundMoneyTextView = Utils.findRequiredViewAsType(source, R.id.refundMoneyTextView, "field 'refundMoneyTextView'", TextView.class);
    target.payPriceTextView = Utils.findRequiredViewAsType(source, R.id.payPriceTextView, "field 'payPriceTextView'", TextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onClickByButterknife'");
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", Button.class);
    btnPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterknife(p0);
      }
    });
    target.inputPaymentPwdImage = Utils.findRequiredViewAsType(source, R.id.dialog_input_payment_pwd_image, "field 'inputPaymentPwdImage'", ImageView.class);
    // btnNegative is bound for clicks only: no dialog field receives it, so btnNegativeView is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.btnNegative, "method 'onClickByButterknife'");
    btnNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterknife(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of failing later on the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profitContainer = null;
    target.refundContainer = null;
    target.profitRadioButton = null;
    target.profitMoneyTextView = null;
    target.refundRadioButton = null;
    target.refundMoneyTextView = null;
    target.payPriceTextView = null;
    target.mPasswordView = null;
    target.btnPositive = null;
    target.inputPaymentPwdImage = null;

    // Removing the listeners cuts the path from the views back to target, so the views no longer
    // call into the dialog after unbind.
    profitContainerView.setOnClickListener(null);
    profitContainerView = null;
    refundContainerView.setOnClickListener(null);
    refundContainerView = null;
    profitRadioButtonView.setOnClickListener(null);
    profitRadioButtonView = null;
    refundRadioButtonView.setOnClickListener(null);
    refundRadioButtonView = null;
    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
    btnNegativeView.setOnClickListener(null);
    btnNegativeView = null;

    this.target = null;
  }
}
