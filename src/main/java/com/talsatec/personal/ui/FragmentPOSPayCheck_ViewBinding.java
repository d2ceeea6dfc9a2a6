/*
 * Butter Knife binding for FragmentPOSPayCheck. The constructor assigns the input field on the
 * target and sends debounced submit-button clicks to onClickByButterknife. unbind undoes both and
 * may run only once.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentPOSPayCheck_ViewBinding<T extends FragmentPOSPayCheck> implements Unbinder {
  protected T target;

  private View submitBtnView;

  @UiThread
  public FragmentPOSPayCheck_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers throw if the id is absent from source, and the message
    // names the field or method.
    target.inputNumberEditText = Utils.findRequiredViewAsType(source, R.id.inputNumberEditText, "field 'inputNumberEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onClickByButterknife'");
    submitBtnView = view;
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
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputNumberEditText = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    this.target = null;
  }
}
