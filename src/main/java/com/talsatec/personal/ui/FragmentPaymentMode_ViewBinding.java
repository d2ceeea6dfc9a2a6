/*
 * Binds the views FragmentPaymentMode uses: three containers, the original and paid amount text
 * views and the pay list. Clicks on the submit button are sent to onClickByButterknife. The button
 * has no field; it is kept here only so unbind() can remove its listener.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentPaymentMode_ViewBinding<T extends FragmentPaymentMode> implements Unbinder {
  protected T target;

  private View subPayButtonView;

  @UiThread
  public FragmentPaymentMode_ViewBinding(final T target, View source) {
    this.target = target;

    // The three containers are bound as plain View, so no cast is needed.
    target.mGridAlertContainer = Utils.findRequiredView(source, R.id.couponGridAlertContainer, "field 'mGridAlertContainer'");
    target.mGridViewContainer = Utils.findRequiredView(source, R.id.couponGridViewContainer, "field 'mGridViewContainer'");
    target.mSubsidyRuleContainer = Utils.findRequiredView(source, R.id.subsidyRuleContainer, "field 'mSubsidyRuleContainer'");
    target.mOriginalCostTextView = Utils.findRequiredViewAsType(source, R.id.originalCostTextView, "field 'mOriginalCostTextView'", TextView.class);
    target.mPracticalMoneyTextView = Utils.findRequiredViewAsType(source, R.id.practicalMoneyTextView, "field 'mPracticalMoneyTextView'", TextView.class);
    target.payRecyclerView = Utils.findRequiredViewAsType(source, R.id.payRecyclerView, "field 'payRecyclerView'", RecyclerView.class);
    View view;
    // The lookup message names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.subPayBtn, "method 'onClickByButterknife'");
    subPayButtonView = view;
    // The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterknife(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws, because the target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridAlertContainer = null;
    target.mGridViewContainer = null;
    target.mSubsidyRuleContainer = null;
    target.mOriginalCostTextView = null;
    target.mPracticalMoneyTextView = null;
    target.payRecyclerView = null;

    // Detaching the listener lets the button stop calling into the fragment.
    subPayButtonView.setOnClickListener(null);
    subPayButtonView = null;

    this.target = null;
  }
}
