/*
 * Binds the four view fields of FragmentPayPasswordSendCode from the inflated layout and sends
 * next-button clicks to onClickByButterKnife; unbind() undoes both.
 */
package com.talsatec.personal.ui;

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

public class FragmentPayPasswordSendCode_ViewBinding<T extends FragmentPayPasswordSendCode> implements Unbinder {
  protected T target;

  private View nextStepButtonView;

  @UiThread
  public FragmentPayPasswordSendCode_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing from
    // the layout.
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phoneView, "field 'phoneView'", TextView.class);
    target.authCodeView = Utils.findRequiredViewAsType(source, R.id.authCodeView, "field 'authCodeView'", GridPasswordView.class);
    target.timeingTextView = Utils.findRequiredViewAsType(source, R.id.timeingTextView, "field 'timeingTextView'", TextView.class);
    // The button is looked up once, then cast into the field and kept so unbind() can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.nextStepBtn, "field 'nextStepBtn' and method 'onClickByButterKnife'");
    target.nextStepBtn = Utils.castView(view, R.id.nextStepBtn, "field 'nextStepBtn'", Button.class);
    nextStepButtonView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which blocks
    // double submission.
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
    T target = this.target;
    // The target is cleared at the end, so a second unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneView = null;
    target.authCodeView = null;
    target.timeingTextView = null;
    target.nextStepBtn = null;

    nextStepButtonView.setOnClickListener(null);
    nextStepButtonView = null;

    this.target = null;
  }
}
