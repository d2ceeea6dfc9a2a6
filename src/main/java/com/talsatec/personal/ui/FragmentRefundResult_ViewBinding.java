/*
 * Binds the single look-order button to FragmentRefundResult. The constructor finds the required
 * view, keeps it, and installs a debouncing listener that calls the target's no-argument
 * onClickByButterKnife. unbind clears the listener and both references, and throws if the bindings
 * were already cleared.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentRefundResult_ViewBinding<T extends FragmentRefundResult> implements Unbinder {
  protected T target;

  private View lookOrderBtnView;

  @UiThread
  public FragmentRefundResult_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lookOrderBtn, "method 'onClickByButterKnife'");
    lookOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because this handler takes no arguments.
        target.onClickByButterKnife();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    lookOrderBtnView.setOnClickListener(null);
    lookOrderBtnView = null;

    this.target = null;
  }
}
