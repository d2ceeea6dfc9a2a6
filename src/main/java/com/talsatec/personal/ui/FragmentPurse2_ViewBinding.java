/*
 * Connects the views of an inflated purse layout to a FragmentPurse2 instance with ButterKnife,
 * and later disconnects them. The constructor runs once per inflated view tree. It looks up every
 * required id in the source view, puts twelve of the views into fields of the target, and gives
 * twelve clickable views a debouncing listener. Every one of those listeners sends the tap to the
 * target's single onClickByButterKnife handler. The private View fields keep the clickable views
 * after construction so that unbind can remove each listener. unbind then clears the target's
 * fields, and a second call throws instead of running again.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

/**
 * The type parameter accepts FragmentPurse2 or any subclass, so the same binding code works for
 * subclasses that declare no bindings of their own.
 */
public class FragmentPurse2_ViewBinding<T extends FragmentPurse2> implements Unbinder {
  /**
   * Holds the bound fragment while bindings are live; unbind sets it to null, and that null is
   * what marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These private references are the only handle on clickable views that have no target field,
   * such as the containers and dividendBtn, and unbind needs them to detach listeners.
   */
  private View viewRefContainer;

  private View viewPointContainer;

  private View viewWithdrawContainer;

  private View viewConRetContainer;

  private View viewCheckingContainer;

  private View viewSubsidyContainer;

  private View viewHtSubsidyContainer;

  private View viewShareContainer;

  private View viewPayPwdBtn;

  private View viewBankCardBtn;

  private View viewWithdrawBtn;

  private View viewDividendBtn;

  @UiThread
  public FragmentPurse2_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds each clickable view just long enough to cast it, store it and attach its listener.
    View view;
    // These seven money text views are looked up and cast in one call and get no click listener.
    target.checkingMoneyTextView = Utils.findRequiredViewAsType(source, R.id.checkingMoneyTextView, "field 'checkingMoneyTextView'", TextView.class);
    target.subsidytMoneyTextView = Utils.findRequiredViewAsType(source, R.id.subsidytMoneyTextView, "field 'subsidytMoneyTextView'", TextView.class);
    target.conRetMoneyTextView = Utils.findRequiredViewAsType(source, R.id.conRetMoneyTextView, "field 'conRetMoneyTextView'", TextView.class);
    target.htSubsidyMoneyTextView = Utils.findRequiredViewAsType(source, R.id.htSubsidyMoneyTextView, "field 'htSubsidyMoneyTextView'", TextView.class);
    target.withdrawMoneyTextView = Utils.findRequiredViewAsType(source, R.id.withdrawMoneyTextView, "field 'withdrawMoneyTextView'", TextView.class);
    target.shareMoneyTextView = Utils.findRequiredViewAsType(source, R.id.shareMoneyTextView, "field 'shareMoneyTextView'", TextView.class);
    target.refMoneyTextView = Utils.findRequiredViewAsType(source, R.id.refMoneyTextView, "field 'refMoneyTextView'", TextView.class);
    // The view is looked up once and then used three ways: cast into the target field, kept
    // privately for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.withdrawBtn, "field 'withdrawBtn' and method 'onClickByButterKnife'");
    target.withdrawBtn = Utils.castView(view, R.id.withdrawBtn, "field 'withdrawBtn'", Button.class);
    viewWithdrawBtn = view;
    // The debouncing base class filters out rapid repeated taps before calling doClick, which
    // passes the tapped view on so one handler can serve all twelve views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pointContainer, "field 'pointContainer' and method 'onClickByButterKnife'");
    target.pointContainer = Utils.castView(view, R.id.pointContainer, "field 'pointContainer'", RelativeLayout.class);
    viewPointContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    // Display-only view, bound to a field without a listener.
    target.pointTextView = Utils.findRequiredViewAsType(source, R.id.pointTextView, "field 'pointTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bankCardBtn, "field 'bankCardBtn' and method 'onClickByButterKnife'");
    target.bankCardBtn = Utils.castView(view, R.id.bankCardBtn, "field 'bankCardBtn'", Button.class);
    viewBankCardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.payPwdBtn, "field 'payPwdBtn' and method 'onClickByButterKnife'");
    target.payPwdBtn = Utils.castView(view, R.id.payPwdBtn, "field 'payPwdBtn'", Button.class);
    viewPayPwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    // From here on, the views only take clicks and are never stored on the target, so the private
    // field is their only remaining reference.
    view = Utils.findRequiredView(source, R.id.checkingContainer, "method 'onClickByButterKnife'");
    viewCheckingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.subsidyContainer, "method 'onClickByButterKnife'");
    viewSubsidyContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.conRetContainer, "method 'onClickByButterKnife'");
    viewConRetContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.htSubsidyContainer, "method 'onClickByButterKnife'");
    viewHtSubsidyContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawContainer, "method 'onClickByButterKnife'");
    viewWithdrawContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareContainer, "method 'onClickByButterKnife'");
    viewShareContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.refContainer, "method 'onClickByButterKnife'");
    viewRefContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    // Although it is named like a button, this view is bound as a plain View with no target field
    // and only gets the shared click handler.
    view = Utils.findRequiredView(source, R.id.dividendBtn, "method 'onClickByButterKnife'");
    viewDividendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking here first means a second call fails with a clear message instead of a
    // NullPointerException on the view fields that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all twelve fields set in the constructor, so the fragment keeps no views once it has
    // been unbound.
    target.checkingMoneyTextView = null;
    target.subsidytMoneyTextView = null;
    target.conRetMoneyTextView = null;
    target.htSubsidyMoneyTextView = null;
    target.withdrawMoneyTextView = null;
    target.shareMoneyTextView = null;
    target.refMoneyTextView = null;
    target.withdrawBtn = null;
    target.pointContainer = null;
    target.pointTextView = null;
    target.bankCardBtn = null;
    target.payPwdBtn = null;

    // Each listener captured the target, so removing it from the view breaks the view-to-fragment
    // reference before the private handle is dropped.
    viewWithdrawBtn.setOnClickListener(null);
    viewWithdrawBtn = null;
    viewPointContainer.setOnClickListener(null);
    viewPointContainer = null;
    viewBankCardBtn.setOnClickListener(null);
    viewBankCardBtn = null;
    viewPayPwdBtn.setOnClickListener(null);
    viewPayPwdBtn = null;
    viewCheckingContainer.setOnClickListener(null);
    viewCheckingContainer = null;
    viewSubsidyContainer.setOnClickListener(null);
    viewSubsidyContainer = null;
    viewConRetContainer.setOnClickListener(null);
    viewConRetContainer = null;
    viewHtSubsidyContainer.setOnClickListener(null);
    viewHtSubsidyContainer = null;
    viewWithdrawContainer.setOnClickListener(null);
    viewWithdrawContainer = null;
    viewShareContainer.setOnClickListener(null);
    viewShareContainer = null;
    viewRefContainer.setOnClickListener(null);
    viewRefContainer = null;
    viewDividendBtn.setOnClickListener(null);
    viewDividendBtn = null;

    // Done last, after every cleanup step has succeeded, so a failure earlier on leaves the
    // binding still marked as live.
    this.target = null;
  }
}
