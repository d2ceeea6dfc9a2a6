/*
 * Connects DialogOrderReason's fields to views under the source view and sends clicks on its two
 * buttons to onClickByButterKnife. Each required lookup throws if its id is missing or the view
 * has the wrong type, so a broken layout fails as soon as the dialog binds. The buttons are also
 * kept privately so that unbind, allowed once per instance, can detach their
 * DebouncingOnClickListener instances after nulling the dialog's fields.
 */
package com.talsatec.personal.wigdet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class DialogOrderReason_ViewBinding<T extends DialogOrderReason> implements Unbinder {
  protected T target;

  private View btnPositiveView;

  private View btnNegativeView;

  @UiThread
  public DialogOrderReason_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onClickByButterKnife'");
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", Button.class);
    btnPositiveView = view;
    // Both buttons share one handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterKnife(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onClickByButterKnife'");
    target.btnNegative = Utils.castView(view, R.id.btnNegative, "field 'btnNegative'", Button.class);
    btnNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByButterKnife(p0);
      }
    });
    target.otherReasonEditText = Utils.findRequiredViewAsType(source, R.id.otherReasonEditText, "field 'otherReasonEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.otherReasonEditText = null;

    // Detaching the listeners stops the buttons from calling into the dialog after unbind.
    btnPositiveView.setOnClickListener(null);
    btnPositiveView = null;
    btnNegativeView.setOnClickListener(null);
    btnNegativeView = null;

    this.target = null;
  }
}
