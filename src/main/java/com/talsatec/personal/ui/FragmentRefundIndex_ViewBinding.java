/*
 * Connects two required views in the refund layout to the fragment's click handler. The
 * constructor looks up each view by id, keeps it in a field, and installs a debouncing listener
 * that passes the clicked view on to onClickByButterKnife. unbind reverses this: it removes both
 * listeners and drops the view and target references. A second call to unbind throws, because
 * target is already null by then.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentRefundIndex_ViewBinding<T extends FragmentRefundIndex> implements Unbinder {
  protected T target;

  private View refundMoneyContainerView;

  private View refundMoneyGoodContainerView;

  @UiThread
  public FragmentRefundIndex_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The string names the binding in the error raised when the id is missing from the source
    // view.
    view = Utils.findRequiredView(source, R.id.refundMoneyContainer, "method 'onClickByButterKnife'");
    refundMoneyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterKnife(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refundMoneyGoodContainer, "method 'onClickByButterKnife'");
    refundMoneyGoodContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickByButterKnife(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null target marks an earlier unbind, so clearing the bindings twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    refundMoneyContainerView.setOnClickListener(null);
    refundMoneyContainerView = null;
    refundMoneyGoodContainerView.setOnClickListener(null);
    refundMoneyGoodContainerView = null;

    this.target = null;
  }
}
