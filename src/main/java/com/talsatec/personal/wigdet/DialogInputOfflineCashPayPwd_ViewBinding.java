/*
 * Connects a DialogInputOfflineCashPayPwd to its layout: the constructor finds each required view
 * by id, stores it in the dialog's fields and routes clicks on both buttons to
 * onClickByButterknife, and unbind undoes all of it.
 */
package com.talsatec.personal.wigdet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

public class DialogInputOfflineCashPayPwd_ViewBinding<T extends DialogInputOfflineCashPayPwd> implements Unbinder {
  protected T target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public DialogInputOfflineCashPayPwd_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or of the wrong type, with the quoted text naming
    // the field or method in the error.
    target.paymentTotalMoney = Utils.findRequiredViewAsType(source, R.id.paymentTotalMoney, "field 'paymentTotalMoney'", TextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onClickByButterknife'");
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", Button.class);
    positiveButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickByButterknife(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNegative, "method 'onClickByButterknife'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickByButterknife(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.paymentTotalMoney = null;
    target.mPasswordView = null;
    target.btnPositive = null;

    // Removing the listeners drops their references to the target.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    this.target = null;
  }
}
