/*
 * Connects the views of a purse screen layout to a FragmentPurse instance with ButterKnife, and
 * removes those links when asked. The constructor looks up each required id in the given root
 * view. It fills twenty-two fields of the fragment: twelve are used only for display or layout,
 * and ten are clickable. Each of the ten clickable views gets a debouncing listener that forwards
 * the tap to the fragment's one onClickByButterKnife method. Private copies of those ten views let
 * unbind detach their listeners. unbind also nulls the fragment's fields and marks the binding as
 * spent, so a second call throws.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

/**
 * Bounding T by FragmentPurse lets the constructor write straight into that fragment's view fields
 * and call its click handler without casting.
 */
public class FragmentPurse_ViewBinding<T extends FragmentPurse> implements Unbinder {
  /**
   * Non-null exactly between construction and the first unbind; the guard at the top of unbind
   * depends on this.
   */
  protected T target;

  /**
   * Unlike the target fields, these ten references exist only so that unbind can reach each
   * clickable view and clear its listener.
   */
  private View viewRlGoldCoinContainer;

  private View viewLlBottomFAQContainer;

  private View viewBtnCheckingDetail;

  private View viewBtnPayPwdManager;

  private View viewBtnBankCardManager;

  private View viewBtnWithdraw;

  private View viewBtnShareDetail;

  private View viewBtnRefundDetail;

  private View viewBtnBackDetail;

  private View viewBtnWithdrawDetail;

  @UiThread
  public FragmentPurse_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, because those views need both a cast field and a retained
    // raw reference.
    View view;
    // Layout containers that only need to be reachable from the fragment, such as for changing
    // visibility or sizing; none of them is clickable.
    target.llTopContainer = Utils.findRequiredViewAsType(source, R.id.llTopContainer, "field 'llTopContainer'", LinearLayout.class);
    target.llCenterContainer = Utils.findRequiredViewAsType(source, R.id.llCenterContainer, "field 'llCenterContainer'", LinearLayout.class);
    // Its description names both the field and the method, because this view is stored on the
    // target and also wired to the click handler.
    view = Utils.findRequiredView(source, R.id.rlGoldCoinContainer, "field 'rlGoldCoinContainer' and method 'onClickByButterKnife'");
    target.rlGoldCoinContainer = Utils.castView(view, R.id.rlGoldCoinContainer, "field 'rlGoldCoinContainer'", RelativeLayout.class);
    viewRlGoldCoinContainer = view;
    // Debouncing stops a burst of taps from calling the handler several times; the handler gets
    // the view itself, so it can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    target.llBottomManagerContainer = Utils.findRequiredViewAsType(source, R.id.llBottomManagerContainer, "field 'llBottomManagerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llBottomFAQContainer, "field 'llBottomFAQContainer' and method 'onClickByButterKnife'");
    target.llBottomFAQContainer = Utils.castView(view, R.id.llBottomFAQContainer, "field 'llBottomFAQContainer'", LinearLayout.class);
    viewLlBottomFAQContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    // Layout-only containers, fetched and typed in one step without a listener.
    target.llVerticalLineContainer = Utils.findRequiredViewAsType(source, R.id.llVerticalLineContainer, "field 'llVerticalLineContainer'", LinearLayout.class);
    target.rlMiddleGapContainer = Utils.findRequiredViewAsType(source, R.id.rlMiddleGapContainer, "field 'rlMiddleGapContainer'", RelativeLayout.class);
    // Seven text views that show money and coin values; they receive no clicks.
    target.totalBalanceTextView = Utils.findRequiredViewAsType(source, R.id.totalBalanceTextView, "field 'totalBalanceTextView'", TextView.class);
    target.checkingMoneyTextView = Utils.findRequiredViewAsType(source, R.id.checkingMoneyTextView, "field 'checkingMoneyTextView'", TextView.class);
    target.canWithdrawTextView = Utils.findRequiredViewAsType(source, R.id.canWithdrawTextView, "field 'canWithdrawTextView'", TextView.class);
    target.shareMoneyTextView = Utils.findRequiredViewAsType(source, R.id.shareMoneyTextView, "field 'shareMoneyTextView'", TextView.class);
    target.refundMoneyTextView = Utils.findRequiredViewAsType(source, R.id.refundMoneyTextView, "field 'refundMoneyTextView'", TextView.class);
    target.backMoneyTextView = Utils.findRequiredViewAsType(source, R.id.backMoneyTextView, "field 'backMoneyTextView'", TextView.class);
    target.glodCoinTextView = Utils.findRequiredViewAsType(source, R.id.glodCoinTextView, "field 'glodCoinTextView'", TextView.class);
    // The eight detail and manager buttons from here on follow the same four steps: find, cast
    // into the target, keep a private copy, and attach the shared handler.
    view = Utils.findRequiredView(source, R.id.btnCheckingDetail, "field 'btnCheckingDetail' and method 'onClickByButterKnife'");
    target.btnCheckingDetail = Utils.castView(view, R.id.btnCheckingDetail, "field 'btnCheckingDetail'", Button.class);
    viewBtnCheckingDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWithdrawDetail, "field 'btnWithdrawDetail' and method 'onClickByButterKnife'");
    target.btnWithdrawDetail = Utils.castView(view, R.id.btnWithdrawDetail, "field 'btnWithdrawDetail'", Button.class);
    viewBtnWithdrawDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    // Same pattern for the withdraw button: its tap goes to the same onClickByButterKnife method
    // as the other nine clickable views.
    view = Utils.findRequiredView(source, R.id.btnWithdraw, "field 'btnWithdraw' and method 'onClickByButterKnife'");
    target.btnWithdraw = Utils.castView(view, R.id.btnWithdraw, "field 'btnWithdraw'", Button.class);
    viewBtnWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareDetail, "field 'btnShareDetail' and method 'onClickByButterKnife'");
    target.btnShareDetail = Utils.castView(view, R.id.btnShareDetail, "field 'btnShareDetail'", Button.class);
    viewBtnShareDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRefundDetail, "field 'btnRefundDetail' and method 'onClickByButterKnife'");
    target.btnRefundDetail = Utils.castView(view, R.id.btnRefundDetail, "field 'btnRefundDetail'", Button.class);
    viewBtnRefundDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackDetail, "field 'btnBackDetail' and method 'onClickByButterKnife'");
    target.btnBackDetail = Utils.castView(view, R.id.btnBackDetail, "field 'btnBackDetail'", Button.class);
    viewBtnBackDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPayPwdManager, "field 'btnPayPwdManager' and method 'onClickByButterKnife'");
    target.btnPayPwdManager = Utils.castView(view, R.id.btnPayPwdManager, "field 'btnPayPwdManager'", Button.class);
    viewBtnPayPwdManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickByButterKnife(clicked);
      }
    });
    // Last clickable view; after this point every one of the ten private references is non-null
    // until unbind.
    view = Utils.findRequiredView(source, R.id.btnBankCardManager, "field 'btnBankCardManager' and method 'onClickByButterKnife'");
    target.btnBankCardManager = Utils.castView(view, R.id.btnBankCardManager, "field 'btnBankCardManager'", Button.class);
    viewBtnBankCardManager = view;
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
    // Reading the field into a local lets the null check and all the clearing below work on one
    // snapshot of the target.
    T target = this.target;
    // Calling unbind a second time ends here, before any of the view fields nulled by the first
    // call could be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all twenty-two fragment fields the constructor assigned, including the twelve
    // display-only ones that never had a listener.
    target.llTopContainer = null;
    target.llCenterContainer = null;
    target.rlGoldCoinContainer = null;
    target.llBottomManagerContainer = null;
    target.llBottomFAQContainer = null;
    target.llVerticalLineContainer = null;
    target.rlMiddleGapContainer = null;
    target.totalBalanceTextView = null;
    target.checkingMoneyTextView = null;
    target.canWithdrawTextView = null;
    target.shareMoneyTextView = null;
    target.refundMoneyTextView = null;
    target.backMoneyTextView = null;
    target.glodCoinTextView = null;
    target.btnCheckingDetail = null;
    target.btnWithdrawDetail = null;
    target.btnWithdraw = null;
    target.btnShareDetail = null;
    target.btnRefundDetail = null;
    target.btnBackDetail = null;
    target.btnPayPwdManager = null;
    target.btnBankCardManager = null;

    // Each listener holds the target in its closure, so detaching it stops the view from keeping
    // the fragment reachable after unbind.
    viewRlGoldCoinContainer.setOnClickListener(null);
    viewRlGoldCoinContainer = null;
    viewLlBottomFAQContainer.setOnClickListener(null);
    viewLlBottomFAQContainer = null;
    viewBtnCheckingDetail.setOnClickListener(null);
    viewBtnCheckingDetail = null;
    viewBtnWithdrawDetail.setOnClickListener(null);
    viewBtnWithdrawDetail = null;
    viewBtnWithdraw.setOnClickListener(null);
    viewBtnWithdraw = null;
    viewBtnShareDetail.setOnClickListener(null);
    viewBtnShareDetail = null;
    viewBtnRefundDetail.setOnClickListener(null);
    viewBtnRefundDetail = null;
    viewBtnBackDetail.setOnClickListener(null);
    viewBtnBackDetail = null;
    viewBtnPayPwdManager.setOnClickListener(null);
    viewBtnPayPwdManager = null;
    viewBtnBankCardManager.setOnClickListener(null);
    viewBtnBankCardManager = null;

    // Cleared last, so the guard above only takes effect once every field and listener has been
    // released.
    this.target = null;
  }
}
